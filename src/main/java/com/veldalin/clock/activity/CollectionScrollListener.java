/*
 * Records the list's scroll state on the activity, where progress updates check for the idle state
 * before redrawing rows; changes in scroll position are ignored.
 */
package com.veldalin.clock.activity;

import android.widget.AbsListView;

class CollectionScrollListener implements AbsListView.OnScrollListener {
	final CollectionActivity activity;
	CollectionScrollListener(CollectionActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
