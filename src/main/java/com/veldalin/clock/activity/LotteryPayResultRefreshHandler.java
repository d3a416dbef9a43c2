/*
 * Message 0 makes the result screen query the lottery result again; other message codes do
 * nothing.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

class LotteryPayResultRefreshHandler extends Handler {

	final LotteryPayResultActivity activity;

	LotteryPayResultRefreshHandler(LotteryPayResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.queryLotteryResult();
			break;
		}
	}
}
