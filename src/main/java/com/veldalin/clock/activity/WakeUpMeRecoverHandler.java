package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.WakeUpBean;

/**
 * On message 0, starts a RecoverTask for the entry given at construction. The task is an inner
 * class, so it is created through the activity instance.
 */
class WakeUpMeRecoverHandler extends Handler {

	final WakeUpMeRecoverActivity activity;
	private final WakeUpBean bean;

	WakeUpMeRecoverHandler(WakeUpMeRecoverActivity activity, WakeUpBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.new RecoverTask(bean).execute();
			break;
		}
	}
}
