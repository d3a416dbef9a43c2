/*
 * Moves the attendee list to the next page and asks the activity to load it.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.utils.NetworkUtils;

class NextPageRunnable implements Runnable {

	final LotteryDetailActivity detailActivity;
	
	NextPageRunnable(LotteryDetailActivity activity){
		super();
		detailActivity = activity;
	}

	@Override
	public void run() {
		// Offline, loadAttendList sends nothing, so the page stays.
		if (NetworkUtils.isNetworkAvailable(detailActivity)) {
			detailActivity.page += 1;
			// isLoading tells AttendUserListHandler to scroll to the new rows and then clear the
			// flag.
			detailActivity.isLoading = true;
		}
		detailActivity.loadAttendList();
	}

}
