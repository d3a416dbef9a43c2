/*
 * On code 0, moves from the ongoing list to the cart screen through ActivityNavigator with the
 * flag false; other codes are ignored.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.manager.ActivityNavigator;

class LotteryMeOngoingHandler extends Handler {
	
	final LotteryMeOngoingActivity activity;
	
	LotteryMeOngoingHandler(LotteryMeOngoingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			ActivityNavigator.getInstance().navigateTo(activity, LotteryCartActivity.class, false);
			break;
		default:
			break;
		}
	}
}
