/*
 * Receiver that completes a payment when its broadcast arrives. It shows the success toast, then
 * submits a pay type "3" diamond request for the activity's goods and stored order number, with
 * results going to refreshHandler. This matches message 3 of the pay handler, so either path
 * starts the same request.
 */
package com.veldalin.clock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.veldalin.clock.R;
import com.veldalin.clock.bean.PayDiamondCoinsReq;
import com.veldalin.clock.task.PayDiamondsTask;
import com.veldalin.clock.utils.AppLogger;

class LotteryPayWalletReceiver extends BroadcastReceiver {

	final LotteryPayActivity activity;

	LotteryPayWalletReceiver(LotteryPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.makeText(activity.activity, activity.activity.getResources().getString(R.string.wx_pay_success), Toast.LENGTH_SHORT).show();

		AppLogger.logDebug("test_log1", "MyDiamondTopupActivity : mRefreshWalletReceiver : onReceive ");

		PayDiamondCoinsReq req = new PayDiamondCoinsReq();
		req.setPayType("3");
		req.setTargetId(activity.goodsIds);
		req.setTargetType(activity.targetType);
		req.setOrderNo(activity.orderNo);
		new PayDiamondsTask(req, activity.refreshHandler).execute();
	}
}
