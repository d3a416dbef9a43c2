/*
 * Opens LotteryCalculateActivity for the current goods and issue, passing both ids as extras under
 * "goodsId" and "issueId".
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.view.View;

class CalculateButtonClickListener implements View.OnClickListener {

	final LotteryDetailActivity detailActivity;
	
	CalculateButtonClickListener(LotteryDetailActivity activity){
		super();
		detailActivity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(detailActivity, LotteryCalculateActivity.class);
		intent.putExtra("goodsId", detailActivity.goodsId);
		intent.putExtra("issueId", detailActivity.issueId);
		detailActivity.startActivity(intent);
		// The start animation is played right after startActivity, so it goes with this launch.
		detailActivity.playStartAnimation();
	}

}
