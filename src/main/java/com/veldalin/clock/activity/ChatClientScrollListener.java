/*
 * Scroll listener that copies the list's scroll state (idle, touch scroll or fling) into the
 * activity's mode field; per-frame scroll positions are ignored.
 */
package com.veldalin.clock.activity;

import android.widget.AbsListView;

class ChatClientScrollListener implements AbsListView.OnScrollListener {
	final ChatClientActivity activity;

	ChatClientScrollListener(ChatClientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.mode = scrollState;
	}
}
