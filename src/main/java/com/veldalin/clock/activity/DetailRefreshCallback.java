/*
 * Implements the detail screen's update callback by reloading the detail data through loadDetail
 * each time onDataChanged fires.
 */
package com.veldalin.clock.activity;

class DetailRefreshCallback implements LotteryDetailActivity.LotteryUpdateListener {

	final LotteryDetailActivity detailActivity;
	
	DetailRefreshCallback(LotteryDetailActivity activity){
		super();
		detailActivity = activity;
	}

	@Override
	public void onDataChanged() {
		detailActivity.loadDetail();
	}
}
