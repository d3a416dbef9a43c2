/*
 * Handler for the lottery pay screen that records order numbers and completes the payment
 * callback. Messages 0 and 2 only store msg.obj as the order number. Message 3 shows the success
 * toast and submits a pay type "3" request built from that stored number, so a 0 or 2 must come
 * first for the request to carry the order. Message 1 closes the screen.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldalin.clock.R;
import com.veldalin.clock.bean.PayDiamondCoinsReq;
import com.veldalin.clock.task.PayDiamondsTask;

class LotteryPayHandler extends Handler {

	final LotteryPayActivity activity;

	LotteryPayHandler(LotteryPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.orderNo = (String)msg.obj;
			break;

		case 1:
			activity.finish();
			activity.playFinishAnimation();
			break;

		case 2: {
			activity.orderNo = (String)msg.obj;
			break;

		}

		case 3: {
			// 微信支付回调成功
			Toast.makeText(activity.activity, activity.activity.getResources().getString(R.string.wx_pay_success), Toast.LENGTH_SHORT).show();

			PayDiamondCoinsReq req = new PayDiamondCoinsReq();
			req.setPayType("3");
			req.setTargetId(activity.goodsIds);
			req.setTargetType(activity.targetType);
			req.setOrderNo(activity.orderNo);


			new PayDiamondsTask(req, activity.refreshHandler).execute();

			break;
		}
		}
	}
}
