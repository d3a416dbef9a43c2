/*
 * Reloads the lucky list from page 1, 30 items per page, when the network check passes.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.utils.NetworkUtils;

class LotteryMeLuckyRefresher implements Runnable {
	
	final LotteryMeLuckyActivity activity;
	
	LotteryMeLuckyRefresher(LotteryMeLuckyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (NetworkUtils.checkNetworkWithToast(activity.activity)) {
			activity.pageNo = 1;
			
			LotteryGoodsReq req = new LotteryGoodsReq();
			req.setNo("" + activity.pageNo);
			req.setSize("30");
			
			activity.new LoadLuckyTask(req).execute();
		}
		// Runs even when offline, so the pull-to-refresh ends either way.
		activity.pullToRefreshView.onRefreshComplete();
	}
}
