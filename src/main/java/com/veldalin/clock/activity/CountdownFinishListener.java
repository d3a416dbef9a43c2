package com.veldalin.clock.activity;

import com.veldalin.clock.view.LotteryChronometer;

/**
 * When the countdown ends, hides the not-published layout and reloads the detail.
 */
class CountdownFinishListener implements LotteryChronometer.CountdownListener {

	final LotteryDetailActivity detailActivity;
	
	CountdownFinishListener(LotteryDetailActivity activity){
		super();
		detailActivity = activity;
	}

	@Override
	public void onFinish() {
		// 8 is View.GONE.
		detailActivity.notPublishLayout.setVisibility(8);
		detailActivity.timerCount.stop();
		detailActivity.listener.onDataChanged();
	}
}
