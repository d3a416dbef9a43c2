/*
 * Runnable that returns the blacklist activity to page 1, loads that page, and then resets the
 * adapter.
 */
package com.veldalin.clock.activity;

class BlacklistResetRunnable implements Runnable {
	final BlacklistActivity activity;

	BlacklistResetRunnable(BlacklistActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.page = 1;
		activity.loadPage();
		activity.adapter.reset();
	}
}
