/*
 * Requests the next page of goods for the selected type, 30 per page, and sends the results to
 * goodsResultHandler.
 */
package com.veldalin.clock.fragment;

import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.task.LotteryGoodsTask;
import com.veldalin.clock.utils.NetworkUtils;

class LotteryNextPageLoader implements Runnable {
	
	final LotteryIndianaFragment fragment;
	
	LotteryNextPageLoader(LotteryIndianaFragment frag) {
		fragment = frag;
	}
	
	@Override
	public void run() {
		if (NetworkUtils.checkNetworkWithToast(fragment.activityContext)) {
			// pageNo advances and refreshing is set only when the network check passes.
			fragment.pageNo += 1;
			fragment.refreshing = true;
			LotteryGoodsReq req = new LotteryGoodsReq();
			req.setType(fragment.selectedType + "");
			req.setNo(fragment.pageNo + "");
			req.setSize("30");
			new LotteryGoodsTask(req, fragment.goodsResultHandler).execute();
		}
	}

}
