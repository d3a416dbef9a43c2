/*
 * Click listener bound to the detail activity whose onClick is empty, so taps on views using it do
 * nothing.
 */
package com.veldalin.clock.activity;

import android.view.View;

class LotteryDetailClickListener implements android.view.View.OnClickListener {
	
	final LotteryDetailActivity activity;
	
	LotteryDetailClickListener(LotteryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
