/*
 * Copies the list's scroll state (idle, touch scroll or fling) into the fragment's position field;
 * the scroll positions themselves are ignored.
 */
package com.veldalin.clock.fragment;

import android.widget.AbsListView;

class LotteryScrollListener implements AbsListView.OnScrollListener {
	
	final LotteryIndianaFragment fragment;
	
	LotteryScrollListener(LotteryIndianaFragment frag) {
		fragment = frag;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		fragment.position = scrollState;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

}
