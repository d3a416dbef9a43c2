/*
 * When a row's countdown finishes, swaps that row to its second reveal layout, hides the third
 * one, and stops the row's chronometer.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.view.LotteryChronometer;

class LotteryMeOngoingChronometerListener implements LotteryChronometer.CountdownListener {
	
	final LotteryMeOngoingActivity.OngoingAdapter adapter;
	/**
	 * The holder is fixed when the listener is built, so onFinish acts on the views of that
	 * holder.
	 */
	LotteryMeOngoingActivity.OngoingAdapter.OngoingViewHolder holder;

	LotteryMeOngoingChronometerListener(LotteryMeOngoingActivity.OngoingAdapter adapter, LotteryMeOngoingActivity.OngoingAdapter.OngoingViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void onFinish() {
		holder.revealLayout2.setVisibility(View.VISIBLE);
		holder.revealLayout3.setVisibility(View.GONE);
		holder.countdown.stop();
	}
}
