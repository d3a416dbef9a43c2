/*
 * Subclass of PullToRefreshView that turns refresh off in its constructor and forwards only the
 * footer-load hook to one listener, passing itself along.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.util.AttributeSet;

import com.veldalin.clock.listener2.WakeupPullListener;

/**
 * Load-more only variant: no pull-down refresh; pulling up at the bottom asks the
 * WakeupPullListener for the next page, and setHasMore ends the load.
 */
public class PullToRefreshViewWakeup extends PullToRefreshView {
	private WakeupPullListener wakeupPullListener;

	public PullToRefreshViewWakeup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setRefreshEnabled(false);
	}

	public void setOnWakeupPullListener(WakeupPullListener listener) {
		wakeupPullListener = listener;
	}

	@Override
	protected void notifyFooterLoad() {
		// Without a listener the hook does nothing.
		if (wakeupPullListener != null) {
			wakeupPullListener.onWakeupRefresh(this);
		}
	}
}
