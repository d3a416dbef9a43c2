/*
 * When run, leaves edit mode and starts a fresh LoadCartTask if the network check passes.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.utils.NetworkUtils;

class CartReloadRunnable implements Runnable {

	final LotteryCartActivity cartActivity;
	
	CartReloadRunnable(LotteryCartActivity activity){
		super();
		cartActivity = activity;
	}

	@Override
	public void run() {
		if(NetworkUtils.checkNetworkWithToast(cartActivity.context)) {
			cartActivity.editMode = false;
			cartActivity.new LoadCartTask().execute(new String[0]);
		}

		// Called whether or not a reload started, so the pull-to-refresh indicator is released
		// even when offline.
		cartActivity.pullRefreshView.onRefreshComplete();
	}

}
