package com.veldalin.clock.activity;

/**
 * Loads the next page. It increments page and marks the load as an append, then requests 12 items
 * from the start position of the new page.
 */
class WakeUpMeNextPageTask implements Runnable {

	final WakeUpMeActivity activity;

	WakeUpMeNextPageTask(WakeUpMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.page++;
		activity.loadMore = true;
		int mPos = WakeUpMeActivity.pageToPosition(activity, activity.page);
		activity.loadPage(mPos, 12);
	}
}
