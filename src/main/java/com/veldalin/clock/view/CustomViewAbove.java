/*
 * The view's position is its own horizontal scroll: 0 is closed and -behindWidth is fully open, so
 * the content appears moved right. onInterceptTouchEvent claims a gesture once it turns into a
 * horizontal drag. onTouchEvent moves the content and, on release, lets the Scroller settle it
 * open or closed. computeScroll advances that animation frame by frame, and every change of drag
 * state goes to scrollListener.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * The content layer of a SlidingMenu. It slides right by behindWidth to uncover the menu behind
 * it, following a horizontal drag or animated by open/close, and reports its drag state (as pager
 * scroll states) so that an inner banner pager (viewPager) stops taking touches while it moves.
 */
public class CustomViewAbove extends FrameLayout {
	static final int TOUCHMODE_MARGIN = 0;
	static final int TOUCHMODE_FULLSCREEN = 1;

	AutoScrollViewPager viewPager;
	int touchMode = TOUCHMODE_MARGIN;
	private int behindWidth;
	private final Scroller scroller;
	private final PageScrollListener scrollListener = new PageScrollStateListener(this);
	/**
	 * Starts idle and changes only through setScrollState, so the listener hears each change once.
	 */
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;
	private final int touchSlop;
	private final int marginWidth;
	private float downX, downY, lastX;
	private boolean dragging;
	private VelocityTracker velocityTracker;

	public CustomViewAbove(Context context) {
		super(context);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// This is 48 density-independent pixels, for example 96 pixels on a density-2 screen.
		marginWidth = (int) (48 * getResources().getDisplayMetrics().density);
	}

	void setBehindWidth(int width) {
		// Keeps the menu open or closed across a width change, and jumps there without animation.
		boolean open = isMenuOpen();
		behindWidth = width;
		scrollTo(open ? -behindWidth : 0, 0);
	}

	boolean isMenuOpen() {
		// Open means at least halfway: with behindWidth 300, a scrollX of -150 or less. The first
		// test stops a zero width from counting as open at scrollX 0.
		return getScrollX() < 0 && getScrollX() <= -behindWidth / 2;
	}

	void open() {
		smoothScrollTo(-behindWidth);
	}

	void close() {
		smoothScrollTo(0);
	}

	private void smoothScrollTo(int x) {
		// Stops any running animation so it cannot overwrite the new target.
		scroller.forceFinished(true);
		int dx = x - getScrollX();
		// With nothing to move, the state goes straight to idle rather than to settling.
		if (dx == 0) {
			setScrollState(ViewPager.SCROLL_STATE_IDLE);
			return;
		}
		setScrollState(ViewPager.SCROLL_STATE_SETTLING);
		// Runs a 250 ms animation. invalidate makes the next draw call computeScroll, which moves
		// one step and invalidates again until the Scroller finishes.
		scroller.startScroll(getScrollX(), 0, dx, 0, 250);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			invalidate();
		} else if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
			// The first frame after the animation ends reports idle.
			setScrollState(ViewPager.SCROLL_STATE_IDLE);
		}
	}

	private void setScrollState(int state) {
		if (scrollState != state) {
			scrollState = state;
			scrollListener.onPageScrollStateChanged(state);
		}
	}

	/**
	 * Where a drag may start: anywhere while the menu is open, else by the touch mode (the left
	 * edge only, or the whole content).
	 */
	private boolean canStartDrag(float x) {
		if (isMenuOpen()) {
			return true;
		}
		return touchMode == TOUCHMODE_FULLSCREEN || (touchMode == TOUCHMODE_MARGIN && x < marginWidth);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Resets the touch points so each gesture starts fresh, because both touch handlers
			// read downX, downY and lastX.
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// A touch on the uncovered part of the content while open closes the menu.
			return isMenuOpen() && ev.getX() >= -getScrollX();
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// The gesture is claimed only past the touch slop, when it moves more sideways than up
			// or down, and from a place canStartDrag allows. Otherwise children such as the pager
			// keep the touch.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY) && canStartDrag(downX)) {
				dragging = true;
				// lastX moves to this point, so the first scroll step in onTouchEvent does not
				// jump by the slop distance.
				lastX = ev.getX();
				setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
			}
			return dragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			// One tracker serves each gesture: it is obtained on the first event and recycled at
			// up or cancel.
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			// Returning true keeps the rest of the gesture here; false lets it go. For example,
			// with the menu closed in margin mode, a touch right of the margin is let go.
			return isMenuOpen() || canStartDrag(downX);
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
			}
			if (dragging) {
				// A move right by 50 lowers scrollX by 50. With behindWidth 300, -280 would become
				// -330 and is held at -300; scrollX never goes past 0.
				int x = (int) (getScrollX() - (ev.getX() - lastX));
				scrollTo(Math.max(-behindWidth, Math.min(0, x)), 0);
			}
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				// Velocity is in pixels per second and rightward is positive, so positive flicks
				// open the menu.
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getXVelocity();
				// A quick flick decides by its direction, a slow release by the nearer side.
				if (Math.abs(velocity) > 1000) {
					if (velocity > 0) {
						open();
					} else {
						close();
					}
				} else if (getScrollX() < -behindWidth / 2) {
					// A slow release past halfway opens the menu: with behindWidth 300, releasing
					// at -200 opens and at -100 closes.
					open();
				} else {
					close();
				}
			} else if (isMenuOpen()) {
				// A tap with no drag on an open menu closes it.
				close();
			}
			dragging = false;
			velocityTracker.recycle();
			// Cleared so the next event obtains a fresh tracker.
			velocityTracker = null;
			break;
		}
		return true;
	}

	/**
	 * Receives the drag state changes, in ViewPager's SCROLL_STATE_* terms.
	 */
	public static class PageScrollListener extends ViewPager.SimpleOnPageChangeListener {
	}
}
