/*
 * Runnable that stores the recipient, message, file, message id and callback. When run, it makes a
 * single call to XmppManager.sendFileAndNotify with a fixed relative server path, and that method
 * does the actual sending.
 */
package com.veldalin.clock.xmpp;

import com.veldalin.clock.manager.MessageCallback;

import java.io.File;

/**
 * 发送图片消息的任务: uploads the image to the file host (sent as jpg), then sends the message.
 */
class SendImageTask implements Runnable {

	final XmppManager xmppManager;
	private final String toUser;
	private final ChatMessage message;
	private final File file;
	private final int msgid;
	private final MessageCallback callback;

	SendImageTask(final XmppManager xmppManager, final String toUser,
			final ChatMessage message, final File file, final int msgid, final MessageCallback callback) {
		this.xmppManager = xmppManager;
		this.toUser = toUser;
		this.message = message;
		this.file = file;
		this.msgid = msgid;
		this.callback = callback;
	}

	@Override
	public void run() {
		xmppManager.sendFileAndNotify(toUser, message, file, "/index.php?meth=chat.sendimg", msgid, callback);
	}
}
