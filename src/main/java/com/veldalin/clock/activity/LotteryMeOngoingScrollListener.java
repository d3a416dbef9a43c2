/*
 * Records scroll state changes for the ongoing list in its activity; per-frame scroll events are
 * ignored.
 */
package com.veldalin.clock.activity;

import android.widget.AbsListView;

class LotteryMeOngoingScrollListener implements AbsListView.OnScrollListener {
	
	final LotteryMeOngoingActivity activity;
	
	LotteryMeOngoingScrollListener(LotteryMeOngoingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// scrollTalTo receives the scroll state constant.
		activity.scrollTalTo = scrollState;
	}

	/**
	 * Left empty, so scrolling without a state change does not touch the activity.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
}
