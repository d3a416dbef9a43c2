/*
 * A Scroller that multiplies the duration of each startScroll by a settable factor; e.g. factor 2
 * turns a 250 ms scroll into 500 ms. The default of 1 leaves durations unchanged, and the int cast
 * truncates fractions.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {

	private double scrollFactor = 1;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setSpeedFactor(double factor) {
		scrollFactor = factor;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
	}
}
