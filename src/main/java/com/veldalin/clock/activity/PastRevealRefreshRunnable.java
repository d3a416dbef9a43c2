/*
 * Reloads past reveals from page 1 when the network check passes, using the same 30-item request
 * as load-more but without setting needScroll.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.utils.NetworkUtils;

class PastRevealRefreshRunnable implements Runnable {

	final LotteryPastRevealActivity activity;

	PastRevealRefreshRunnable(LotteryPastRevealActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (NetworkUtils.checkNetworkWithToast(activity.activity)) {
			activity.pageNo = 1;

			LotteryGoodsReq req = new LotteryGoodsReq();
			req.setGoodsId(activity.goodsId);
			req.setNo("" + activity.pageNo);
			req.setSize("30");
			activity.new LoadPastGoodsTask(req).execute();
		}
		// The refresh view is completed whether or not a request was sent.
		activity.refreshView.onRefreshComplete();
	}
}
