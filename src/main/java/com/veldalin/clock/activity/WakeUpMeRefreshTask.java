package com.veldalin.clock.activity;

/**
 * Restarts the wake-up list: page is reset to 1, 12 items are loaded from position 0 and user data
 * is refreshed through userApi.
 */
class WakeUpMeRefreshTask implements Runnable {

	final WakeUpMeActivity activity;

	WakeUpMeRefreshTask(WakeUpMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.page = 1;
		activity.loadPage(0, 12);
		activity.userApi.refresh();
	}
}
