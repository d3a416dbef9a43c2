/*
 * Start/stop listener for the share order screen: onStart plays its start animation, and onStop is
 * empty.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.listener2.StartStopListener;

class LotteryShareOrderCallback implements StartStopListener {

	final LotteryShareOrderActivity activity;

	LotteryShareOrderCallback(LotteryShareOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.playStartAnimation();
	}

	@Override
	public void onStop() {

	}

}
