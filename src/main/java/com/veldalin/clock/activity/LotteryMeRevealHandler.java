/*
 * Handler for the reveal screen; every message it receives, code 0 included, is ignored.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

class LotteryMeRevealHandler extends Handler {
	
	final LotteryMeRevealActivity activity;
	
	LotteryMeRevealHandler(LotteryMeRevealActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			break;
		default:
			break;
		}
	}
}
