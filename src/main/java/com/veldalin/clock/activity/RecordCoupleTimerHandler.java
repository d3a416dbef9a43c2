/*
 * Controls the countdown display: code 0 makes timerLayout visible; code 1 stops the countdown and
 * then shows 0, so the display ends at zero rather than its last tick.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RecordCoupleTimerHandler extends Handler {
	
	final RecordCoupleActivity activity;
	
	RecordCoupleTimerHandler(RecordCoupleActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 显示计时组件
			activity.timerLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			// 计时结束
			activity.stopCountdown();
			activity.showCountdown(0);
			break;
		default:
			break;
		}
	}
}
