/*
 * Requests the next page of share orders.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.utils.NetworkUtils;

class LotteryShareOrderPageRunnable implements Runnable {

	final LotteryShareOrderActivity activity;

	LotteryShareOrderPageRunnable(LotteryShareOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Offline, loadOrders sends nothing, so the page stays.
		if (NetworkUtils.isNetworkAvailable(activity)) {
			// pageNo and isLoading change only when the network is available, but loadOrders runs
			// in either case; this handler's sibling later clears isLoading.
			activity.pageNo ++;

			activity.isLoading = true;
		}
		activity.loadOrders();
	}

}
