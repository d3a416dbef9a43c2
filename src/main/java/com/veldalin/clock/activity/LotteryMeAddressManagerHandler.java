/*
 * Closes the address manager. Code 0 returns RESULT_OK with the chosen address id under
 * "lottery_addressid", and code 1 closes without setting a result.
 */
package com.veldalin.clock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class LotteryMeAddressManagerHandler extends Handler {
	
	final LotteryMeAddressManagerActivity activity;
	
	LotteryMeAddressManagerHandler(LotteryMeAddressManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Intent intent = new Intent();
			intent.putExtra("lottery_addressid", activity.selectedAddressId);
			// The result is set before finish so the calling activity receives it.
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			activity.playFinishAnimation();
			break;
		case 1:
			activity.finish();
			activity.playFinishAnimation();
			break;
		default:
			break;
		}
	}
}
