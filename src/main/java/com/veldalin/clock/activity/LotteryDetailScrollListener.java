/*
 * Recolors the detail screen's top bar from the list's scroll position and stores each scroll
 * state change in the activity's listOffset field.
 */
package com.veldalin.clock.activity;

import android.widget.AbsListView;

class LotteryDetailScrollListener implements android.widget.AbsListView.OnScrollListener {
	
	final LotteryDetailActivity activity;
	
	LotteryDetailScrollListener(LotteryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only when row 0 is the first visible row does the bar get the opaque top bar color; any
		// scrolled position gets the transparent blue one, set again on every scroll callback.
		if (firstVisibleItem == 0) {
			activity.topBgLayout.setBackgroundColor(activity.activity.getResources().getColor(R.color.topbar_alarm_bg));
		} else {
			activity.topBgLayout.setBackgroundColor(activity.activity.getResources().getColor(R.color.txt_blue_transparent));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.listOffset = scrollState;
	}
}
