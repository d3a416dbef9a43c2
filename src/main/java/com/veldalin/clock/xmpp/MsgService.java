/*
 * An Android service that keeps the XMPP link tied to its lifecycle. On creation it takes the
 * XmppManager singleton, it hands each start request to that manager as a StartCommandTask, and on
 * destruction it asks the manager to disconnect asynchronously.
 */
package com.veldalin.clock.xmpp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.veldalin.clock.utils.AppLogger;

public class MsgService extends Service {
	XmppManager xmppManager;
	String tag = "MS";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppLogger.logRemote("AC", tag, "MsgService oncreate");
		initXmppManager();
	}

	private void initXmppManager() {
		xmppManager = XmppManager.getInstance();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		StartCommandTask task = new StartCommandTask(this);
		xmppManager.execute2(task);

		// START_STICKY asks the system to recreate the service after it is killed; onStartCommand
		// then runs again, possibly with a null intent.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		AppLogger.logRemote("X", tag, "onDestroy");

		xmppManager.disconnectAsync();
	}

}
