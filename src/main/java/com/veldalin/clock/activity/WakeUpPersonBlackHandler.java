package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.task.BlackListTask;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;

/**
 * Runs after the blacklist confirmation. On message 0, it starts a BlackListTask for the viewed
 * person's taId. It reaches the activity through the listener that created it.
 */
class WakeUpPersonBlackHandler extends Handler {

	final WakeUpPersonBlackListListener owner;

	WakeUpPersonBlackHandler(WakeUpPersonBlackListListener owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// fromType is sent as a string; the result goes to the blacklist handler.
		case 0:
			// The network check runs first, so its toast can appear even when taId is blank. A
			// blank taId starts no task.
			if (NetworkUtils.checkNetworkWithToast(owner.activity.activity)
					&& !ClockHelper.isBlank(owner.activity.taId)) {
				// 加入黑名单
				new BlackListTask(owner.activity.blacklistHandler)
						.execute(owner.activity.taId,
								owner.activity.fromType + "");
			}
			break;
		}
	}
}
