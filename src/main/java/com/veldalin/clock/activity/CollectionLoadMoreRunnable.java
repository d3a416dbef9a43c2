/*
 * Requests the next page of collections at 30 items per page and marks that the list should scroll
 * once the list handler receives that page.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.task.CollectionTask;
import com.veldalin.clock.utils.NetworkUtils;

class CollectionLoadMoreRunnable implements Runnable {
	final CollectionActivity activity;
	CollectionLoadMoreRunnable(CollectionActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		// The page number advances only when the request goes out.
		if (NetworkUtils.isNetworkAvailable(activity.activity)) {
			activity.page = activity.page + 1;
			activity.autoScrollPending = true;
			new CollectionTask(activity.listHandler).execute(String.valueOf(activity.page), String.valueOf(30));
		}
	}
}
