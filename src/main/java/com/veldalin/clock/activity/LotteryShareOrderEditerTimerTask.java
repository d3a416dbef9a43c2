/*
 * Timer task that posts message 0 to the editor's upload handler when it runs, so the publish step
 * runs on that handler's thread and not the timer thread.
 */
package com.veldalin.clock.activity;

import java.util.TimerTask;

class LotteryShareOrderEditerTimerTask extends TimerTask {

	final LotteryShareOrderEditerActivity activity;

	LotteryShareOrderEditerTimerTask(LotteryShareOrderEditerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uploadHandler.sendEmptyMessage(0);

	}
}
