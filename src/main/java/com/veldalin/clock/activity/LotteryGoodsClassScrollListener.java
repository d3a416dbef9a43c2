/*
 * Copies each scroll state change into the class activity's pendingIndex field; per-frame scroll
 * events are ignored.
 */
package com.veldalin.clock.activity;

import android.widget.AbsListView;

class LotteryGoodsClassScrollListener implements AbsListView.OnScrollListener {
	
	final LotteryGoodsClassActivity activity;
	
	LotteryGoodsClassScrollListener(LotteryGoodsClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The value is the AbsListView scroll state constant passed in.
		activity.pendingIndex = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
}
