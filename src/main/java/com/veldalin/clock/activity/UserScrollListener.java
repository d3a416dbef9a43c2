/*
 * Records each scroll state change in the user activity's pendingCount, which the user message
 * handler checks for 0 before rebinding rows; scroll positions are ignored.
 */
package com.veldalin.clock.activity;

import android.widget.AbsListView;

class UserScrollListener implements android.widget.AbsListView.OnScrollListener {
	final OnedayUserActivity userActivity;

	UserScrollListener(OnedayUserActivity onedayuseractivity) {
		super();
		userActivity = onedayuseractivity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		userActivity.pendingCount = scrollState;
	}
}
