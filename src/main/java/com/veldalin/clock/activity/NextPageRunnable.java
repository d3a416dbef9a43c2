package com.veldalin.clock.activity;

/**
 * Advances to the next attendee page and marks it as a load-more request.
 */
class NextPageRunnable implements Runnable {

	final LotteryDetailActivity detailActivity;
	
	NextPageRunnable(LotteryDetailActivity activity){
		super();
		detailActivity = activity;
	}

	@Override
	public void run() {
		detailActivity.page += 1;
		// isLoading tells AttendUserListHandler to scroll when new rows arrive.
		detailActivity.isLoading = true;
		detailActivity.loadAttendList();
	}

}
