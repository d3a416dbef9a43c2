/*
 * Records scroll state changes for the lucky list in its activity and ignores per-frame scroll
 * events.
 */
package com.veldalin.clock.activity;

import android.widget.AbsListView;

class LotteryMeLuckyScrollListener implements AbsListView.OnScrollListener {
	
	final LotteryMeLuckyActivity activity;
	
	LotteryMeLuckyScrollListener(LotteryMeLuckyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// scrollTalTo receives the scroll state constant.
		activity.scrollTalTo = scrollState;
	}

	/**
	 * The empty body means position changes alone never update the activity.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
}
