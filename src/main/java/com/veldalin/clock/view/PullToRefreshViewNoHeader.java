/*
 * Subclass of PullToRefreshView that hides its first child right after the parent constructor
 * builds it. It routes the parent's two hooks, notifyHeaderRefresh and notifyFooterLoad, to two
 * separate listeners set after construction. Either listener may stay unset, and its gesture then
 * reaches no one.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.veldalin.clock.listener2.NoHeaderPullListener;
import com.veldalin.clock.listener2.PullUpNoHeaderListener;

/**
 * Variant for screens whose list has its own big header, so the refresh bar stays hidden: pull
 * down refreshes through NoHeaderPullListener, pull up loads through PullUpNoHeaderListener.
 */
public class PullToRefreshViewNoHeader extends PullToRefreshView {
	private NoHeaderPullListener noHeaderPullListener;
	private PullUpNoHeaderListener pullUpNoHeaderListener;

	public PullToRefreshViewNoHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The refresh bar is the first child; it keeps its place but is not drawn.
		getChildAt(0).setVisibility(View.INVISIBLE);
	}

	public void setNoHeaderPullListener(NoHeaderPullListener listener) {
		noHeaderPullListener = listener;
	}

	public void setPullUpNoHeaderListener(PullUpNoHeaderListener listener) {
		pullUpNoHeaderListener = listener;
	}

	@Override
	protected void notifyHeaderRefresh() {
		if (noHeaderPullListener != null) {
			// The listener receives this view itself, not the list placed inside it.
			noHeaderPullListener.onNoHeaderRefresh(this);
		}
	}

	@Override
	protected void notifyFooterLoad() {
		if (pullUpNoHeaderListener != null) {
			pullUpNoHeaderListener.onLoadMore(this);
		}
	}
}
