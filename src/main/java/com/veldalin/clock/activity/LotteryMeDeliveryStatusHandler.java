/*
 * On code 0, starts the activity's DeliveryStatusTask for the current goods, built from its goods
 * id and issue id; every other code does nothing.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.utils.NetworkUtils;

class LotteryMeDeliveryStatusHandler extends Handler {
	
	final LotteryMeDeliveryStatusActivity activity;
	
	LotteryMeDeliveryStatusHandler(LotteryMeDeliveryStatusActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Nothing is sent when the network check fails, which shows its own toast, or when the
			// activity holds no goods.
			if (NetworkUtils.checkNetworkWithToast(activity.activity) && activity.goods != null) {
				LotteryGoodsReq req = new LotteryGoodsReq();
				req.setGoodsId(activity.goods.getGoodsId());
				req.setGoodsIssueId(activity.goods.getGoodsIssueId());
				
				activity.new DeliveryStatusTask(req).execute();
			}
			break;
		default:
			break;
		}
	}
}
