/*
 * Receiver that closes the lottery pay screen: every broadcast it gets finishes the activity and
 * then plays its exit animation.
 */
package com.veldalin.clock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LotteryPayCloseReceiver extends BroadcastReceiver {

	final LotteryPayActivity activity;

	LotteryPayCloseReceiver(LotteryPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
		activity.playFinishAnimation();
	}
}
