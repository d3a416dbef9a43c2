/*
 * Reloads the goods list from page 1 for the selected type, 30 items per page, and sends the
 * results to the fragment's goodsResultHandler.
 */
package com.veldalin.clock.fragment;

import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.task.LotteryGoodsTask;
import com.veldalin.clock.utils.NetworkUtils;

class LotteryFirstPageLoader implements Runnable {
	
	final LotteryIndianaFragment fragment;
	
	LotteryFirstPageLoader(LotteryIndianaFragment frag) {
		fragment = frag;
	}
	
	@Override
	public void run() {
		if (NetworkUtils.checkNetworkWithToast(fragment.activityContext)) {
			fragment.pageNo = 1;
			LotteryGoodsReq req = new LotteryGoodsReq();
			req.setType(fragment.selectedType + "");
			req.setNo(fragment.pageNo + "");
			req.setSize("30");
			new LotteryGoodsTask(req, fragment.goodsResultHandler).execute();
		}
		
		// This runs even when the network check fails, so the pull-to-refresh indicator stops
		// either way.
		fragment.pullRefreshView.onRefreshComplete();
	}

}
