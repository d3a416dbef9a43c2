/*
 * Requests the next page of ShareOrderListFragment's share orders when posted after a pull,
 * setting loadingMore so that the result is appended and scrolled into view.
 */
package com.veldalin.clock.fragment;

import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.utils.NetworkUtils;

class ShareOrderLoadMore implements Runnable {
	
	final ShareOrderListFragment fragment;
	
	ShareOrderLoadMore(ShareOrderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Without a network the page number is not touched, so a later pull asks for the same
		// page.
		if (!NetworkUtils.checkNetworkWithToast(fragment.context)) {
			return;
		}
		// Incremented before the request; ShareOrderLoadTask gives it back on failure.
		fragment.pageNo += 1;
		fragment.loadingMore = true;
		LotteryGoodsReq request = new LotteryGoodsReq();
    	request.setCoreUser(fragment.coreUser);
    	request.setNo(fragment.pageNo+"");
    	request.setSize("30");
		fragment.new ShareOrderLoadTask(request).execute();
	}
}
