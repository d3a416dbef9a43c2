/*
 * Handler that receives the answer from the blacklist confirmation. On what 0, it first requires a
 * network and a non-blank partner id. It then starts a BlackListTask whose result goes to the
 * activity's dialogHandler. Every other message code is ignored.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.task.BlackListTask;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;

class ChatClientBlackHandler extends Handler {
	final ChatClientBlackListener listener;

	ChatClientBlackHandler(ChatClientBlackListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (NetworkUtils.checkNetworkWithToast(listener.activity.activity)) {
				if (!ClockHelper.isBlank(listener.activity.chatUser.getUserId())) {
					BlackListTask task = new BlackListTask(
							listener.activity.dialogHandler);
					task.execute(listener.activity.chatUser.getUserId(),
							"0");
				}
			}
			break;

		default:
			break;
		}
	}
}
