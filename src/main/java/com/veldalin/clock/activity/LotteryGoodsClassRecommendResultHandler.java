/*
 * Reacts to actions from the recommended goods list. Code 0 shows an added-to-cart toast, code 2
 * opens the detail screen for the ids it carries, and other codes are ignored.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldalin.clock.utils.ClockHelper;

class LotteryGoodsClassRecommendResultHandler extends Handler {
	
	final LotteryGoodsClassRecommendActivity activity;
	
	LotteryGoodsClassRecommendResultHandler(LotteryGoodsClassRecommendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(activity.activity, activity.activity.getResources().getString(R.string.lottery_add_cart_success), Toast.LENGTH_SHORT).show();
			break;
		case 2:
			// Code 2 carries both ids in one comma-joined string, goods id first; "12,7" opens
			// detail with goodsId "12" and issueId "7". A blank string opens nothing.
			String idsStr = (String) msg.obj;
			if (!ClockHelper.isBlank(idsStr)) {
				String[] ids = idsStr.split(",");
				Intent detailIntent = new Intent(activity.activity, LotteryDetailActivity.class);
				detailIntent.putExtra("goodsId", ids[0]);
				detailIntent.putExtra("issueId", ids[1]);
				activity.startActivity(detailIntent);
				// The start animation is played after startActivity for the screen that was just
				// launched.
				activity.playStartAnimation();
			}
			break;
		default:
			break;
		}
	}
}
