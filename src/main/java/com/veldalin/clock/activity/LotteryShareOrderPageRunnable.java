package com.veldalin.clock.activity;

/**
 * Asks for the next share-order page and marks it as load-more, so the handler scrolls afterward.
 */
class LotteryShareOrderPageRunnable implements Runnable {

	final LotteryShareOrderActivity activity;

	LotteryShareOrderPageRunnable(LotteryShareOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.pageNo ++;

		activity.isLoading = true;
		activity.loadOrders();
	}

}
