/*
 * Reacts to Smack connection events by logging each one, and starts at most one background
 * ReconnectThread when the connection drops with an error. The closed flag records whether the
 * close was clean: connectionClosed sets it and connectionClosedOnError clears it. shouldReconnect
 * reads that flag together with the XmppManager login state and the navigator's logged-in state to
 * decide whether the thread may keep retrying.
 */
package com.veldalin.clock.xmpp;

import android.content.Context;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.utils.AppLogger;

import java.util.Random;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;

/**
 * XMPP连接状态监听
 * 
 */
public class ChatConnectionListener implements ConnectionListener {

	String tag = "CCLI";
	int reconnectDelay;
	boolean closed = false;
	XmppManager xmppManager = null;
	private Thread reconnectThread = null;

	public ChatConnectionListener(XmppManager xmppManager) {
		// nextInt(11) yields 0 to 10, so the wait between reconnect attempts is 5 to 15 seconds;
		// it is picked once per listener and then read by ReconnectThread.
		this.reconnectDelay = new Random().nextInt(11) + 5;
		this.xmppManager = xmppManager;
	}

	@Override
	public void reconnectingIn(int seconds) {
		AppLogger.logRemote("X", tag, "reconnectingIn");
	}

	@Override
	public void reconnectionSuccessful() {
		AppLogger.logRemote("X", tag, "Successful");
	}

	@Override
	public void reconnectionFailed(Exception e) {
		AppLogger.logRemote("X", tag, "Failed " + (e != null ? e.getMessage() : ""));
	}

	@Override
	public void connectionClosed() {
		AppLogger.logRemote("X", tag, "Closed");
		this.closed = true;
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		this.closed = false;

		AppLogger.logRemote("X", tag, "ClosedOnError " + (e != null ? e.getMessage() : ""));

		if (e instanceof XMPPException) {
			XMPPException xee = (XMPPException) e;
			StreamError error = xee.getStreamError();

			// Only a stream error whose code is conflict stops here without reconnecting; every
			// other error, including a non-XMPP exception or a null one, falls through to
			// startReconnect.
			if (error != null && "conflict".equals(error.getCode())) {
				return;
			}
		}

		AppLogger.logRemote("X", tag, "reconnect");
		startReconnect();
	}

	/**
	 * Synchronized so that two error callbacks cannot both see no live thread and each start one.
	 */
	protected synchronized void startReconnect() {
		Context applicationContext = MyApplication.getInstance().getApplicationContext();

		if (!shouldReconnect())
			return;
		// A thread that is still running keeps its own retry loop going, so no second thread is
		// started.
		if (reconnectThread != null && reconnectThread.isAlive()) {
			return;
		}

		// else start reconnect thread.
		reconnectThread = new ReconnectThread(this, applicationContext);
		reconnectThread.setName("ChatConnectionListenerImpl");
		reconnectThread.setDaemon(true);
		reconnectThread.start();
	}

	/**
	 * Retries continue only while the close was not clean, XmppManager reports no logged-in user,
	 * and the navigator still reports the app user as logged in. ReconnectThread checks this
	 * before every one-second tick and before each login.
	 */
	final boolean shouldReconnect() {
		return (!closed && !xmppManager.isUserLogin() && ActivityNavigator.getInstance().isLoggedIn());
	}
}
