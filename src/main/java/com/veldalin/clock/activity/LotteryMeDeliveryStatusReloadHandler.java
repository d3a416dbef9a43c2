/*
 * On code 0, reloads the delivery status by starting a DeliveryStatusTask with the current goods'
 * goods id and issue id; other codes are ignored.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.utils.NetworkUtils;

class LotteryMeDeliveryStatusReloadHandler extends Handler {
	
	final LotteryMeDeliveryStatusActivity activity;
	
	LotteryMeDeliveryStatusReloadHandler(LotteryMeDeliveryStatusActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The request goes out only when online and when the activity has goods; otherwise the
			// message is dropped.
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
