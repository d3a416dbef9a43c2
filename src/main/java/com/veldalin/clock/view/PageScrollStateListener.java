/*
 * Blocks touch scrolling of the owner's inner view pager while the outer view is being dragged,
 * and allows it again once the scroll settles or goes idle. Without a viewPager it does nothing.
 */
package com.veldalin.clock.view;

import android.support.v4.view.ViewPager;

class PageScrollStateListener extends CustomViewAbove.PageScrollListener {
	final CustomViewAbove owner;

	PageScrollStateListener(CustomViewAbove owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (owner.viewPager == null) {
			return;
		}

		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:
			owner.viewPager.setAllowTouchScroll(true);
			break;
		case ViewPager.SCROLL_STATE_SETTLING:
			owner.viewPager.setAllowTouchScroll(true);
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			owner.viewPager.setAllowTouchScroll(false);
			break;
		}
	}
}
