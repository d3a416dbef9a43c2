/*
 * Start/stop listener: onStart plays the person screen's enter animation, and onStop does nothing.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.listener2.StartStopListener;

class LotteryPersonCallback implements StartStopListener {

	final LotteryPersonActivity activity;

	LotteryPersonCallback(LotteryPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.playEnterAnimation();
	}

	@Override
	public void onStop() {

	}

}
