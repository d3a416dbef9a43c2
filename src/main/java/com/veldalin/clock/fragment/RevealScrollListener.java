/*
 * Records the grid's latest scroll state in LotteryRevealFragment.scrollState; it receives the
 * events that PauseOnScrollListener forwards and ignores per-frame scroll positions.
 */
package com.veldalin.clock.fragment;

import android.widget.AbsListView;

class RevealScrollListener implements AbsListView.OnScrollListener {

	final LotteryRevealFragment fragment;
	
	RevealScrollListener(LotteryRevealFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
   	public void onScrollStateChanged(AbsListView view, int scrollState) {
		fragment.scrollState = scrollState ;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

}
