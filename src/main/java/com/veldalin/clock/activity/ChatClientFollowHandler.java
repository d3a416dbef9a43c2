/*
 * Handler for the unfollow confirmation. On what 0, and only when the network check passes, it
 * starts a CoupleStateUpdateTask for the chat partner with "1". The task reports to the activity's
 * chatHandler, and other codes are ignored.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.task.CoupleStateUpdateTask;
import com.veldalin.clock.utils.NetworkUtils;

class ChatClientFollowHandler extends Handler {
	final ChatClientFollowListener listener;

	ChatClientFollowHandler(ChatClientFollowListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (NetworkUtils.checkNetworkWithToast(listener.activity.activity)) {
				CoupleStateUpdateTask task = new CoupleStateUpdateTask(
						listener.activity.chatHandler);
				task.execute(listener.activity.chatUser.getUserId(), "1");
			}
			break;

		default:
			break;
		}
	}
}
