/*
 * A Runnable that sends a file-backed chat message. When run, it passes its fields, together with
 * a fixed relative upload path, to XmppManager.sendFileAndNotify on whatever thread runs it; the
 * attempts count and the callback are passed through unchanged.
 */
package com.veldalin.clock.xmpp;

import com.veldalin.clock.manager.MessageCallback;

import java.io.File;

/** 
 * 发送文件消息的任务
 * 
 */

class SendMessageTask implements Runnable {
	
	final XmppManager xmppManager;
	private final String toUser;
	private final ChatMessage message;
	private final File file;
	private final int attempts;
	private final MessageCallback callback;
	
	SendMessageTask(final XmppManager xmppManager, final String toUser,
			final ChatMessage message, final File file, final int attempts, final MessageCallback callback) {
		this.xmppManager = xmppManager;
		this.toUser = toUser;
		this.message = message;
		this.file =file;
		this.attempts = attempts;
		this.callback = callback;
	}

	@Override
	public void run() {
		xmppManager.sendFileAndNotify(toUser, message, file, "/index.php?meth=chat.sendvm", attempts, callback);
	}
}
