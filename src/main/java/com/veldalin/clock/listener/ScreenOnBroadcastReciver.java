/*
 * For every broadcast it receives, logs the action and then starts the music service with code 2
 * and both other arguments -1. The start is skipped when the application instance is null.
 */
package com.veldalin.clock.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.utils.AppLogger;

public class ScreenOnBroadcastReciver extends BroadcastReceiver {
	private String logTag="SOBR";
	@Override
	public void onReceive(Context context, Intent intent) {
		MyApplication myapp = MyApplication.getInstance();
		AppLogger.logRemote("AC",logTag,intent.getAction());
		if(myapp != null) {
			myapp.startMusicService(2, -1,-1);
		}
	}
}
