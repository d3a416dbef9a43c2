/*
 * Does the same launch as the calculate button: LotteryCalculateActivity with "goodsId" and
 * "issueId" extras, followed by the start animation.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.view.View;

class CalculateLinkClickListener implements View.OnClickListener {

	final LotteryDetailActivity detailActivity;
	CalculateLinkClickListener(LotteryDetailActivity activity){
		super();
		detailActivity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(detailActivity, LotteryCalculateActivity.class);
		intent.putExtra("goodsId", detailActivity.goodsId);
		intent.putExtra("issueId", detailActivity.issueId);
		detailActivity.startActivity(intent);
		detailActivity.playStartAnimation();
	}
}
