/*
 * Timer task that runs on the broadcast Timer's thread and only posts an empty message 0 to the
 * fragment's refreshHandler.
 */
package com.veldalin.clock.fragment;

import java.util.TimerTask;

class BroadcastRefreshTask extends TimerTask {
	final LotteryIndianaFragment owner;

	BroadcastRefreshTask(LotteryIndianaFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void run() {
		owner.refreshHandler.sendEmptyMessage(0);
	}

}
