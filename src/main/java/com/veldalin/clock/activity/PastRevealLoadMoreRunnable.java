/*
 * When the network check passes, loads the next page of past reveals: pageNo goes up by one,
 * needScroll is set and a task fetches 30 items of that page for the goods. If the check fails,
 * nothing changes.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.utils.NetworkUtils;

class PastRevealLoadMoreRunnable implements Runnable {

	final LotteryPastRevealActivity activity;

	PastRevealLoadMoreRunnable(LotteryPastRevealActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (NetworkUtils.checkNetworkWithToast(activity.activity)) {
			activity.pageNo ++;

			activity.needScroll = true;
			LotteryGoodsReq req = new LotteryGoodsReq();
			req.setGoodsId(activity.goodsId);
			req.setNo("" + activity.pageNo);
			req.setSize("30");
			activity.new LoadPastGoodsTask(req).execute();
		}
	}
}
