/*
 * Loads the next page of 30 revealed items through the activity's LoadGoodsTask when the network
 * check passes.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.utils.NetworkUtils;

class LotteryMeRevealLoadMoreRunnable implements Runnable {
	
	final LotteryMeRevealActivity activity;
	
	LotteryMeRevealLoadMoreRunnable(LotteryMeRevealActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (NetworkUtils.checkNetworkWithToast(activity.activity)) {
			// pageNo is raised and needScroll is set before the task starts; offline, neither
			// changes.
			++activity.pageNo;
			
			activity.needScroll = true;
			
			LotteryGoodsReq req = new LotteryGoodsReq();
			req.setNo("" + activity.pageNo);
			req.setSize("30");
			
			activity.new LoadGoodsTask(req).execute();
		}
	}
}
