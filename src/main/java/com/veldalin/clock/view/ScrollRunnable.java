/*
 * When run, makes the auto-scrolling pager visible, so that revealing it can be posted for later.
 */
package com.veldalin.clock.view;

import android.view.View;

class ScrollRunnable implements Runnable {
	final AutoScrollViewPager pager;

	ScrollRunnable(AutoScrollViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		pager.setVisibility(View.VISIBLE);
	}
}
