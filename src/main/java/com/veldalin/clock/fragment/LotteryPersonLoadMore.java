/*
 * Requests the next page of LotteryPersonFragment2's lucky list when posted after a pull: it
 * raises pageNo and sets loadingMore so that showGoodsResult appends and scrolls, then runs a
 * LotteryPersonLoadTask for 30 rows.
 */
package com.veldalin.clock.fragment;

import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.utils.NetworkUtils;

class LotteryPersonLoadMore implements Runnable {
	
	final LotteryPersonFragment2 fragment;
	
	LotteryPersonLoadMore(LotteryPersonFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (!NetworkUtils.checkNetworkWithToast(fragment.context)) {
			return;
		}
		fragment.pageNo += 1;
		fragment.loadingMore = true;
		LotteryGoodsReq request = new LotteryGoodsReq();
    	request.setCoreUser(fragment.coreUser);
    	request.setNo(fragment.pageNo+"");
    	request.setSize("30");
		fragment.new LotteryPersonLoadTask(request).execute();
	}
}
