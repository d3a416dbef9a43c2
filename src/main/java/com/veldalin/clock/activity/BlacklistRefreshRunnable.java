/*
 * Runnable that advances the blacklist activity to its next page, marks it as refreshing, and
 * loads that page.
 */
package com.veldalin.clock.activity;

class BlacklistRefreshRunnable implements Runnable {
	final BlacklistActivity activity;

	BlacklistRefreshRunnable(BlacklistActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.page++;
		activity.refreshing = true;
		activity.loadPage();
	}
}
