/*
 * Handles the result of a delivery status update in the address manager. Success may open the
 * delivery status screen and then closes the manager; failure shows a toast and keeps the manager
 * open.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LotteryMeAddressDeliveryHandler extends Handler {
	
	final LotteryMeAddressManagerActivity activity;
	
	LotteryMeAddressDeliveryHandler(LotteryMeAddressManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Only fromType 2 opens the status screen, passing the activity's goods under
			// "lottery_lucky_bean"; for any other type, success just closes the manager.
			if (activity.fromType == 2) {
				Intent intent = new Intent(activity.activity, LotteryMeDeliveryStatusActivity.class);
				intent.putExtra("lottery_lucky_bean", activity.goods);
				activity.startActivity(intent);
				activity.playStartAnimation();
			}
			activity.finish();
			activity.playFinishAnimation();
			break;
		case 1:
			Toast.makeText(activity.activity, R.string.lottery_me_update_delivery_status_failed, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
