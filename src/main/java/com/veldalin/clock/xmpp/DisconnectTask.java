/*
 * Runs XmppManager.disconnect on a pool thread, off the caller's thread.
 */
package com.veldalin.clock.xmpp;

class DisconnectTask implements Runnable {
	final XmppManager xmppManager;

	DisconnectTask(XmppManager manager) {
		xmppManager = manager;
	}

	@Override
	public void run() {
		xmppManager.disconnect();
	}

}
