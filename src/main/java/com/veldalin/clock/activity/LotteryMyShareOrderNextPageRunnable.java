package com.veldalin.clock.activity;

/**
 * Advances the page and sets the scroll flag before loading, so the handler treats the result as
 * an appended page.
 */
class LotteryMyShareOrderNextPageRunnable implements Runnable {
	final LotteryMyShareOrderActivity activity;
	
	LotteryMyShareOrderNextPageRunnable(LotteryMyShareOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		++activity.pageNo;
		activity.needScroll = true;
		activity.loadData();
	}
}
