/*
 * Drives a chronometer: each message refreshes its text from elapsed realtime and notifies a tick.
 */
package com.veldalin.clock.view;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

class TickHandler extends Handler {
	final CustomChronometer chronometer;

	TickHandler(CustomChronometer chronometer) {
		super();
		this.chronometer = chronometer;
	}

	@Override
	public void handleMessage(Message m) {
		if (chronometer.ticking) {
			long now = SystemClock.elapsedRealtime();
			chronometer.updateText(now);
			chronometer.notifyTick();
			// Reschedules itself 50 ms later, about 20 updates a second, for as long as ticking
			// stays true; clearing the flag ends the loop at the next message.
			sendMessageDelayed(Message.obtain(this, 2), 50);
		}
	}
}
