/*
 * Names PlayView's maximum as the sound's duration; setDuration just sets the max that the ring's
 * progress is measured against.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Play button of the alarm check screen: its ring shows the position in the sound being checked,
 * out of that sound's length (setDuration, in ms).
 */
public class PlayViewCheck extends PlayView {

	public PlayViewCheck(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDuration(int duration) {
		setMax(duration);
	}
}
