/*
 * Shares an alarm's audio from a chat row unless the share flag captured at construction is "1".
 * It stamps the alarm with the message time, then starts a ShareAlarmAudioTask with the adapter's
 * context, handler and chat session id.
 */
package com.veldalin.clock.adapter;

import android.view.View;

import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.bean.MessageXmppBean;
import com.veldalin.clock.task.ShareAlarmAudioTask;

class ShareTimeClickListener implements View.OnClickListener {

	final ChatAdapter owner;
	private final String alreadyShared;
	private final AlarmRes alarmRes;
	private final MessageXmppBean messageBean;

	ShareTimeClickListener(ChatAdapter adapter, String alreadyShared,
			AlarmRes alarmRes, MessageXmppBean messageBean) {
		this.owner = adapter;
		this.alreadyShared = alreadyShared;
		this.alarmRes = alarmRes;
		this.messageBean = messageBean;
	}

	@Override
	public void onClick(View v) {
		if (!"1".equals(alreadyShared)) {
			alarmRes.setShareTime(messageBean.getTime());
			new ShareAlarmAudioTask(owner.context, owner.handler, messageBean, owner.chatSessionId).execute();
		}
	}
}
