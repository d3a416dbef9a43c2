/*
 * Runnable that first hands the message to XmppManager.notifyMessage when isSave is set. It then
 * sends the message through trySend to the recipient, with the XMPP domain removed.
 */
package com.veldalin.clock.xmpp;

import com.veldalin.clock.utils.ClockHelper;

/**
 * 发送文本消息的任务
 */
class SendTextTask implements Runnable {
	final XmppManager xmppManager;
	private final boolean isSave;
	private final ChatMessage message;

	SendTextTask(XmppManager manager, boolean isSave, ChatMessage message) {
		xmppManager = manager;
		this.isSave = isSave;
		this.message = message;
	}

	@Override
	public void run() {
		if (isSave) {
			// This runs before trySend, so the notification always comes ahead of the send
			// attempt.
			xmppManager.notifyMessage(message, "", true);
		}
		String to = ClockHelper.removeXmppDomain(message.getTo());
		xmppManager.trySend(to, message);
	}
}
