/*
 * Stores each scroll state change of the cart list into the activity's selectedCount field;
 * onScroll does nothing.
 */
package com.veldalin.clock.activity;

import android.widget.AbsListView;

class CartScrollListener implements AbsListView.OnScrollListener {

	final LotteryCartActivity cartActivity;
	
	CartScrollListener(LotteryCartActivity activity){
		super();
		cartActivity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The value is the AbsListView SCROLL_STATE constant, not a number of selected items.
		cartActivity.selectedCount = scrollState;
	}
}
