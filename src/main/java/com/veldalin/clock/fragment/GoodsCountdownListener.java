/*
 * When a row's countdown ends, switches that row from the reveal3 layout to the reveal2 layout and
 * stops its chronometer.
 */
package com.veldalin.clock.fragment;

import android.view.View;

import com.veldalin.clock.view.LotteryChronometer;

class GoodsCountdownListener implements LotteryChronometer.CountdownListener {
	
	final LotteryPersonFragment.GoodsAdapter adapter;
	/**
	 * The holder whose views were bound when getView attached this listener; getView sets a new
	 * listener on every bind.
	 */
	LotteryPersonFragment.GoodsAdapter.ViewHolder holder;
	
	GoodsCountdownListener(LotteryPersonFragment.GoodsAdapter adapter, 
						    LotteryPersonFragment.GoodsAdapter.ViewHolder holder) 
	{
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void onFinish() {
		holder.reveal2Layout.setVisibility(View.VISIBLE);
		holder.reveal3Layout.setVisibility(View.GONE);
		
		holder.countdown.stopCountdown();
	}

}
