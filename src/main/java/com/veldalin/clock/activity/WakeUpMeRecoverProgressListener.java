package com.veldalin.clock.activity;

import android.os.Message;

import com.veldalin.clock.listener2.ValueListener;

/**
 * Turns progress callbacks into message 1 on the recover activity's handler: arg1 is progress,
 * arg2 is max and obj is the boxed position. The list is then updated on the handler's thread.
 */
class WakeUpMeRecoverProgressListener implements ValueListener {

	final WakeUpMeRecoverActivity activity;

	WakeUpMeRecoverProgressListener(WakeUpMeRecoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onValuesChanged(int progress, int max, int position) {
		// obtainMessage binds the message to that handler, so sendToTarget delivers it there.
		Message message = activity.handler.obtainMessage();
		message.what = 1;
		message.arg1 = progress;
		message.arg2 = max;
		message.obj = position;
		message.sendToTarget();
	}
}
