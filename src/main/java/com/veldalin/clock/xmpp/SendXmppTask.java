/*
 * Runnable that rebuilds a record ringtone message from a stored MessageXmppBean. It passes the
 * message, together with the AlarmRes parsed from the bean's msg JSON, to
 * SharedMessageTask.uploadAndSend. That method uploads again only when the AlarmRes has no alarmId
 * or has -1.
 */
package com.veldalin.clock.xmpp;

import com.google.gson.Gson;
import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.bean.MessageXmppBean;
import com.veldalin.clock.utils.ClockHelper;

/**
 * 重新发送录音消息 (category 6): rebuilds the recordringtone message from its stored row, with the
 * row's time so the same row is updated, uploads the recording if it never reached the server,
 * and sends it again.
 */
class SendXmppTask implements Runnable {
	final XmppManager xmppManager;
	private final MessageXmppBean bean;

	SendXmppTask(XmppManager manager, MessageXmppBean bean) {
		xmppManager = manager;
		this.bean = bean;
	}

	@Override
	public void run() {
		String to = bean.getTaid();
		// The stored msg must be AlarmRes JSON, since its alarmId decides whether uploadAndSend
		// uploads again.
		AlarmRes alarm = new Gson().fromJson(bean.getMsg(), AlarmRes.class);
		ChatMessage message = ChatMessageFactory.createRecordRingtoneMessage(
				ClockHelper.normalizeJid(to), "", "", "",
				ClockHelper.parseLongSafe(bean.getTime()));
		SharedMessageTask.uploadAndSend(xmppManager, message, alarm, to);
	}
}
