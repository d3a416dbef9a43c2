/*
 * Handler for the lottery pay screen. Message 0 stores msg.obj as the order number and submits a
 * pay type "2" diamond request for the activity's goods, with the result going to refreshHandler.
 * Message 1 closes the screen.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.PayDiamondCoinsReq;
import com.veldalin.clock.task.PayDiamondsTask;

class LotteryPayCoinsHandler extends Handler {

	final LotteryPayActivity activity;

	LotteryPayCoinsHandler(LotteryPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			activity.orderNo = (String)msg.obj;

			PayDiamondCoinsReq req = new PayDiamondCoinsReq();
			req.setPayType("2");
			req.setTargetId(activity.goodsIds);
			req.setTargetType(activity.targetType);
			req.setOrderNo(activity.orderNo);


			new PayDiamondsTask(req, activity.refreshHandler).execute();
			break;
		}

		case 1:
			activity.finish();
			activity.playFinishAnimation();
			break;
		}
	}
}
