/*
 * Handles the result of the payment task: each message first dismisses the shared loading dialog.
 * Message 0 then opens the result screen with the goods ids, target type and order number, and
 * message 1 only closes.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.view.LoadingDialog;

class LotteryPayResultHandler extends Handler {

	final LotteryPayActivity activity;

	LotteryPayResultHandler(LotteryPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (LoadingDialog.getInstance() != null) {
			LoadingDialog.getInstance().dismiss();
		}

		switch (msg.what) {
		case 0:
			Intent sIntent = new Intent(activity, LotteryPayResultActivity.class);
			sIntent.putExtra("targetId", activity.goodsIds);
			sIntent.putExtra("targetType", activity.targetType);
			sIntent.putExtra("orderNo", activity.orderNo);
			activity.startActivity(sIntent);
			activity.playStartAnimation();

			// The pay screen finishes after it starts the result screen, so going back skips it.
			activity.finish();
			activity.playFinishAnimation();
			break;

		case 1:
			activity.finish();
			activity.playFinishAnimation();
			break;
		}
	}
}
