package com.veldalin.clock.activity;

import com.veldalin.clock.task.CollectionTask;
import com.veldalin.clock.utils.NetworkUtils;

/**
 * Requests the next page of 30 collection items and marks the list to scroll once it arrives.
 */
class CollectionLoadMoreRunnable implements Runnable {
	final CollectionActivity activity;
	CollectionLoadMoreRunnable(CollectionActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		// The page number advances even without network.
		activity.page = activity.page + 1;
		activity.autoScrollPending = true;
		if (NetworkUtils.isNetworkAvailable(activity.activity)) {
			new CollectionTask(activity.listHandler).execute(String.valueOf(activity.page), String.valueOf(30));
		}
	}
}
