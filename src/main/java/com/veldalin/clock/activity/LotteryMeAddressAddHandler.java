/*
 * Handles the result of saving an address. Code 0 closes the screen and plays the finish
 * animation, code 1 shows a save-failed toast and leaves the form open, and other codes are
 * ignored.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LotteryMeAddressAddHandler extends Handler {
	
	final LotteryMeAddressAddActivity activity;
	
	LotteryMeAddressAddHandler(LotteryMeAddressAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.finish();
			activity.playFinishAnimation();
			break;
		case 1:
			Toast.makeText(activity.activity, R.string.lottery_me_address_save_failed, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
