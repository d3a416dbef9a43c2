package com.veldalin.clock.xmpp;

import com.veldalin.clock.utils.AppLogger;

/**
 * Runs the service start work off the caller's thread: it logs, then logs in to XMPP with one
 * attempt.
 */
class StartCommandTask implements Runnable {
	final MsgService service;

	StartCommandTask(MsgService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		AppLogger.logRemote("X", service.tag, "onStartCommand ");
		service.xmppManager.loginRetry(1);
	}
}
