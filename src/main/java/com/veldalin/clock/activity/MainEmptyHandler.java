/*
 * Handler for MainActivity whose switch has only a default branch, so every message is consumed
 * with no effect.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

class MainEmptyHandler extends Handler {
	final MainActivity activity;

	MainEmptyHandler(MainActivity mActivity) {
		activity = mActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}
}
