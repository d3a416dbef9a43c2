/*
 * Adds a hidden spinner as the first header row and watches vertical drags. A drag that starts
 * with the list at its top and travels down more than a tenth of the list's height shows the
 * spinner, marks the list refreshing and calls loadMore once. Further pulls do nothing until
 * onRefreshComplete hides the spinner. Every event still goes to ListView, so normal scrolling
 * continues.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * Chat list: pulling down while the first row is on screen shows a spinner at the top and asks
 * the OnLoadMoreListener for older messages, until onRefreshComplete.
 */
public class PullToRefreshListView extends ListView {
	/**
	 * Row the chat screen last kept in place after loading older messages.
	 */
	public static int lastPosition;

	private final ProgressBar headerProgress;
	private OnLoadMoreListener loadMoreListener;
	private boolean refreshing;
	/**
	 * y of the touch-down for the current pull, or -1 when this gesture can no longer trigger.
	 */
	private float downY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.GONE);
		// Added as not selectable, so the spinner row can't be clicked.
		addHeaderView(headerProgress, null, false);
	}

	public void setRefreshListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		headerProgress.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A pull of a tenth of the list height, started with the top row showing, loads once.
			View first = getChildAt(0);
			boolean atTop = getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0);
			// Example: in an 800 px tall list the finger must move more than 80 px down.
			if (!refreshing && downY >= 0 && atTop && ev.getY() - downY > getHeight() / 10f) {
				refreshing = true;
				// Clearing downY means one gesture triggers at most once.
				downY = -1;
				headerProgress.setVisibility(View.VISIBLE);
				if (loadMoreListener != null) {
					loadMoreListener.loadMore();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A new pull needs a new ACTION_DOWN.
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface OnLoadMoreListener {
		void loadMore();
	}
}
