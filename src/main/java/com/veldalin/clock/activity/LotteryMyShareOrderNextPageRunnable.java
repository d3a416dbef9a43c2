package com.veldalin.clock.activity;

import com.veldalin.clock.utils.NetworkUtils;

/**
 * Advances the page and sets the scroll flag before loading, so the handler treats the result as
 * an appended page; offline, it only ends the pull.
 */
class LotteryMyShareOrderNextPageRunnable implements Runnable {
	final LotteryMyShareOrderActivity activity;
	
	LotteryMyShareOrderNextPageRunnable(LotteryMyShareOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (NetworkUtils.checkNetworkWithToast(activity)) {
			++activity.pageNo;
			activity.needScroll = true;
			activity.loadData();
		} else {
			// No request goes out, so the page stays and the pull ends here.
			activity.refreshView.setRefreshing(false);
		}
	}
}
