/*
 * Runs the data-sync progress screen on MainActivity through three messages. Message 0 starts the
 * sync and its progress timer. Message 1 is a timer tick that advances the bar. Message 2 ends the
 * sync, hides the screen and logs back in to XMPP when the network is up.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.xmpp.XmppManager;

class MainProgressHandler extends Handler {
	final MainActivity activity;

	MainProgressHandler(MainActivity mainActivity){
		activity = mainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// The XMPP connection is dropped before the sync starts, and message 2 logs back in
		// afterwards.
		case 0:
			XmppManager.getInstance().disconnectAsync();
			activity.transferLayout.setVisibility(View.VISIBLE);
			activity.transferProgressBar.setMax(100);
			activity.transferProgressBar.setProgress(0);
			// The first tick comes after 1 s and then one every 400 ms; each tick posts message 1
			// to activity.delayHandler.
			activity.progressTimer.schedule(new ProgressTimerTask(this), 1000, 400);
			activity.new SyncDataTask().execute();
			break;
		case 1:
			// Ticks can still arrive when no bar is set, so they are skipped here.
			if (activity.transferProgressBar == null) {
				break;
			}
			final int progress = activity.transferProgressBar.getProgress();
			// Ticks stop advancing at 99, so the timer alone never shows 100; starting from 0, the
			// bar reaches 99 after 1000 + 98 × 400 = 40,200 ms.
			if (progress < 99) {
				int newProgress = progress + 1;
				activity.transferProgressBar.setProgress(newProgress);
				activity.transferNumText.setText(new StringBuilder(String.valueOf(newProgress)).append("%").toString());
			}
			break;
		// Message 2 is the only place shown here that clears app.syncing.
		case 2:
			activity.transferLayout.setVisibility(View.GONE);
			ClockHelper.sendPrivateLetterRefresh();
			if (NetworkUtils.isNetworkAvailable(activity.context)) {
				if (!XmppManager.getInstance().isUserLogin()) {
					XmppManager.getInstance().loginRetry(1);
				}
				ActivityNavigator.getInstance().applyLanguage(activity.language);
			}
			// The flag is cleared even when the network is unavailable and no login is tried.
			activity.app.syncing = false;
			break;
		default:
			break;
		}
	}
	
}
