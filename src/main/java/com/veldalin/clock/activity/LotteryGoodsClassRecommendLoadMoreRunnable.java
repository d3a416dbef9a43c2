package com.veldalin.clock.activity;

import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.task.LotteryGoodsTask;
import com.veldalin.clock.utils.NetworkUtils;

/**
 * Loads the next page of 30. pageNo goes up before the request; the result handler gives it back
 * if the request fails.
 */
class LotteryGoodsClassRecommendLoadMoreRunnable implements Runnable {
	
	final LotteryGoodsClassRecommendActivity activity;
	
	LotteryGoodsClassRecommendLoadMoreRunnable(LotteryGoodsClassRecommendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (NetworkUtils.checkNetworkWithToast(activity.activity)) {
			++activity.pageNo;
			
			// Tells the result handling that the list should scroll after this page arrives.
			activity.scrollPending = true;
			
			LotteryGoodsReq req = new LotteryGoodsReq();
			req.setType(activity.type);
			if ("5".equals(activity.type)) req.setGoodsClassId(activity.goodsClassId);
			req.setNo("" + activity.pageNo);
			req.setSize("30");
			new LotteryGoodsTask(req, activity.resultHandler).execute();
		}
	}
}
