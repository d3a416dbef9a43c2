/*
 * A background loop that keeps trying to log XmppManager back in while
 * ChatConnectionListener.shouldReconnect holds. Each round waits the listener's reconnectDelay in
 * one-second steps, rechecking the condition every second. It skips the login when no network is
 * available, and it logs each failure with the attempt count.
 */
package com.veldalin.clock.xmpp;

import android.content.Context;

import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;

import org.jivesoftware.smack.XMPPException;

class ReconnectThread extends Thread {

	final ChatConnectionListener listener;
	private final Context context;
	private int attemptCount = 0;

	ReconnectThread(ChatConnectionListener listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	private int nextRetryDelay() {
		attemptCount++;
		return listener.reconnectDelay;
	}

	@Override
	public void run() {
		while (listener.shouldReconnect()) {
			int delay = nextRetryDelay();
			// One-second ticks let the loop notice within about a second that reconnecting is no
			// longer wanted; a 7-second delay is seven ticks. An interrupt only prints a stack
			// trace, and that tick is not counted off the delay.
			while ((listener.shouldReconnect()) && (delay > 0)) {
				try {
					Thread.sleep(1000);
					--delay;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// Without a network the round ends after one more second and a fresh delay starts, so
			// attemptCount also counts the rounds skipped for lack of network.
			if (!NetworkUtils.isNetworkAvailable(context)) {
				AppLogger.logRemote("X", listener.tag, "notnet");
				ClockHelper.sleepSeconds(1);
				continue;
			}
			try {
				// Checked again because the login state may have changed during the wait.
				if (listener.shouldReconnect()) {
					listener.xmppManager.login();
				}
			} catch (XMPPException e) {
				String err = e != null ? e.getMessage() : "";
				AppLogger.logRemote("X", listener.tag, "lxmppexcep," + err + "," + attemptCount);
			} catch (IllegalStateException e) {
				String err = e != null ? e.getMessage() : "";
				AppLogger.logRemote("X", listener.tag, "lillstateexcep," + err + "," + attemptCount);
			} catch (Exception e) {
				e.printStackTrace();
				String err = e != null ? e.getMessage() : "";
				AppLogger.logRemote("X", listener.tag, "lexcep," + err + "," + attemptCount);
			}
		}
	}
}
