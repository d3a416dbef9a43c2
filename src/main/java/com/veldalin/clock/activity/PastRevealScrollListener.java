/*
 * Scroll listener that ignores scroll positions and only copies each new scroll state constant
 * into the activity's itemCount field.
 */
package com.veldalin.clock.activity;

import android.widget.AbsListView;

class PastRevealScrollListener implements AbsListView.OnScrollListener {

	final LotteryPastRevealActivity activity;

	PastRevealScrollListener(LotteryPastRevealActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.itemCount = scrollState;
	}
}
