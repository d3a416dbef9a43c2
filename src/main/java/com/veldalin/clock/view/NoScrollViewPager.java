/*
 * Turns a ViewPager's touch handling on or off with one flag. While noScroll is set the pager
 * neither intercepts nor handles touches, so its children still get theirs and only setCurrentItem
 * changes the page.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose finger swiping can be switched off, leaving page changes to setCurrentItem.
 */
public class NoScrollViewPager extends ViewPager {
	private boolean noScroll = false;

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Not intercepting leaves touches to the child views while swiping is off.
		return noScroll ? false : super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false here declines the gesture instead of starting a swipe.
		return noScroll ? false : super.onTouchEvent(ev);
	}
}
