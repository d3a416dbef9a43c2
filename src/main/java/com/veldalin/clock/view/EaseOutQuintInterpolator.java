/*
 * Quintic ease-out (t-1)^5+1 maps 0 to 0 and 1 to 1; at t = 0.5 it already gives 0.96875, so
 * motion slows sharply near the end.
 */
package com.veldalin.clock.view;

import android.view.animation.Interpolator;

class EaseOutQuintInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float input) {
		float f = (input - 1f);
		return f * f * f * f * f + 1f;
	}
}
