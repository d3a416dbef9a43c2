package com.veldalin.clock.xmpp;

import com.veldalin.clock.utils.AppLogger;

/**
 * Runs the service start work off the caller's thread: it logs, then triggers the XMPP manager
 * with code 1.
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
		service.xmppManager.execute(1);
	}
}
