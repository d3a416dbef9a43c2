/*
 * Reacts to the end of the lottery countdown. It hides notPublishLayout, stops the chronometer and
 * fires the activity's update listener so the detail data can be refreshed.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.view.LotteryChronometer;

class CountdownFinishListener implements LotteryChronometer.CountdownListener {

	final LotteryDetailActivity detailActivity;
	
	CountdownFinishListener(LotteryDetailActivity activity){
		super();
		detailActivity = activity;
	}

	@Override
	public void onFinish() {
		detailActivity.notPublishLayout.setVisibility(View.GONE);
		detailActivity.timerCount.stop();
		detailActivity.listener.onDataChanged();
	}
}
