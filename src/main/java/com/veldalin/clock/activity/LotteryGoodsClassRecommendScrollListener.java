/*
 * Copies each scroll state change into the activity's retryCount field and ignores per-frame
 * scroll events.
 */
package com.veldalin.clock.activity;

import android.widget.AbsListView;

class LotteryGoodsClassRecommendScrollListener implements
		AbsListView.OnScrollListener {
	
	final LotteryGoodsClassRecommendActivity activity;
	
	LotteryGoodsClassRecommendScrollListener(LotteryGoodsClassRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The stored value is the AbsListView scroll state constant, for example
		// SCROLL_STATE_IDLE.
		activity.retryCount = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
}
