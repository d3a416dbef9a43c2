/*
 * Opens LotteryWebActivity for the detail URL of the response captured at construction, with a
 * "type" extra of "1", then plays the start animation.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.view.View;

import com.veldalin.clock.bean.GetLotteryDetailRes;

class DetailUrlClickListener implements View.OnClickListener {
	final LotteryDetailActivity detailActivity;
	private final GetLotteryDetailRes result;

	DetailUrlClickListener(LotteryDetailActivity activity, GetLotteryDetailRes res){
		super();
		detailActivity = activity;
		result = res;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(detailActivity, LotteryWebActivity.class);
		intent.putExtra("type", "1");
		intent.putExtra("url", result.getDetailUrl());
		detailActivity.startActivity(intent);
		detailActivity.playStartAnimation();
	}
}
