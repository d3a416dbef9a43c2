/*
 * On code 0, redraws the lucky list through its adapter; other codes are ignored.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

class LotteryMeLuckyHandler extends Handler {
	
	final LotteryMeLuckyActivity activity;
	
	LotteryMeLuckyHandler(LotteryMeLuckyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
