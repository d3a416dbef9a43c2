/*
 * Click listener whose onClick does nothing, so clicks on its view have no effect.
 */
package com.veldalin.clock.activity;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

	final LotteryDetailActivity detailActivity;
	
	NoOpClickListener(LotteryDetailActivity activity){
		super();
		detailActivity = activity;
	}

	@Override
	public void onClick(View view) {
	}
}
