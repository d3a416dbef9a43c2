/*
 * Copies each scroll state change into the reveal activity's itemCount field and ignores per-frame
 * scroll events.
 */
package com.veldalin.clock.activity;

import android.widget.AbsListView;

class LotteryMeRevealScrollListener implements AbsListView.OnScrollListener {
	
	final LotteryMeRevealActivity activity;
	
	LotteryMeRevealScrollListener(LotteryMeRevealActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The value is the AbsListView scroll state constant passed in.
		activity.itemCount = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
}
