/*
 * Reloads collections from the first page. The page resets to 1 even when offline, a fresh 30-item
 * request goes out when a network is available, and the refresh indicator ends at once without
 * waiting for the result.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.task.CollectionTask;
import com.veldalin.clock.utils.NetworkUtils;

class CollectionReloadRunnable implements Runnable {

	final CollectionActivity activity;
	CollectionReloadRunnable(CollectionActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		 activity.page = 1;
         if (NetworkUtils.isNetworkAvailable(activity.activity)) {
            new CollectionTask(activity.listHandler).execute(String.valueOf(activity.page), String.valueOf(30));
         }
         activity.loadMoreHelper.refreshComplete();
	}
}
