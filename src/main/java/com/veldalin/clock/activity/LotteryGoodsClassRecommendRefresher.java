/*
 * Restarts the recommended goods list at page 1 with 30 items per page when the network check
 * passes, and sends the result to the activity's resultHandler.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.task.LotteryGoodsTask;
import com.veldalin.clock.utils.NetworkUtils;

class LotteryGoodsClassRecommendRefresher implements Runnable {
	
	final LotteryGoodsClassRecommendActivity activity;
	
	LotteryGoodsClassRecommendRefresher(LotteryGoodsClassRecommendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (NetworkUtils.checkNetworkWithToast(activity.activity)) {
			activity.pageNo = 1;
			
			LotteryGoodsReq req = new LotteryGoodsReq();
			req.setType(activity.type);
			// Only type "5" adds a goods class id; every other type queries without one.
			if ("5".equals(activity.type)) req.setGoodsClassId(activity.goodsClassId);
			req.setNo("" + activity.pageNo);
			req.setSize("30");
			new LotteryGoodsTask(req, activity.resultHandler).execute();
		}
		// Runs even when offline, so the pull-to-refresh indicator stops whether or not a request
		// went out.
		activity.refreshView.onRefreshComplete();
	}
}
