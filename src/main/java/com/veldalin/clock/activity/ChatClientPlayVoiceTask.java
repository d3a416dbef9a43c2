/*
 * Runnable that downloads a voice message's resource through AlarmSyncManager. On success it marks
 * the message as playing, stores the file path in playingPath, and posts message 6 with that path
 * to photoHandler.
 */
package com.veldalin.clock.activity;

import android.os.Message;

import com.veldalin.clock.bean.MessageXmppBean;
import com.veldalin.clock.bean.ResChatBean;
import com.veldalin.clock.manager.AlarmSyncManager;

import java.io.File;

class ChatClientPlayVoiceTask implements Runnable {
	final ChatClientActivity activity;
	private final ResChatBean chatBean;
	private final MessageXmppBean messageBean;
	private final File file;

	ChatClientPlayVoiceTask(ChatClientActivity activity, ResChatBean chat,
			MessageXmppBean msg, File file) {
		this.activity = activity;
		chatBean = chat;
		messageBean = msg;
		this.file = file;
	}

	public void run() {
		boolean success = AlarmSyncManager.getInstance().downloadChatRes(
				chatBean);
		// If the download fails, nothing is marked and no message is posted.
		if (success) {
			messageBean.setPlaying(true);
			activity.playingPath = file.getAbsolutePath();

			Message msg = activity.photoHandler.obtainMessage();
			msg.what = 6;
			msg.obj = file.getAbsolutePath();
			msg.sendToTarget();
		}
	}
}
