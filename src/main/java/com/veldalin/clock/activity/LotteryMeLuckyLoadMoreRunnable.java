/*
 * Requests the next page of 30 lucky items through the activity's LoadLuckyTask when the network
 * check passes.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.utils.NetworkUtils;

class LotteryMeLuckyLoadMoreRunnable implements Runnable {
	
	final LotteryMeLuckyActivity activity;
	
	LotteryMeLuckyLoadMoreRunnable(LotteryMeLuckyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (NetworkUtils.checkNetworkWithToast(activity.activity)) {
			// pageNo is raised and scrollToBottom is set before the task starts; when offline,
			// neither changes.
			++activity.pageNo;
			
			activity.scrollToBottom = true;
			
			LotteryGoodsReq req = new LotteryGoodsReq();
			req.setNo("" + activity.pageNo);
			req.setSize("30");
			
			activity.new LoadLuckyTask(req).execute();
		}
	}
}
