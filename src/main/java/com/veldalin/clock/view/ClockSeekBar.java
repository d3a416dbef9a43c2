/*
 * One Runnable, posted on the view's own queue, moves the bar one step and reposts itself a second
 * later until progress reaches max. resume starts that chain and pause stops it.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Playback bar of the alarm screen that advances one step a second while resumed.
 */
public class ClockSeekBar extends SeekBar {
	private final Runnable advance = new Runnable() {
		@Override
		public void run() {
			if (getProgress() < getMax()) {
				setProgress(getProgress() + 1);
				postDelayed(this, 1000);
			}
		}
	};

	public ClockSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void pause() {
		removeCallbacks(advance);
	}

	public void resume() {
		// Removing first stops a second resume from starting a parallel chain that would double
		// the speed.
		removeCallbacks(advance);
		postDelayed(advance, 1000);
	}
}
