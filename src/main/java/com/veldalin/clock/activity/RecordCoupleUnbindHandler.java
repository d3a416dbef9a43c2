/*
 * Built by RecordCoupleUnbindListener for its confirm dialog; on code 0 and an available network
 * it starts SendCoupleRequestTask with the couple user's id, reporting to the activity's
 * unbindHandler.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.task.SendCoupleRequestTask;
import com.veldalin.clock.utils.NetworkUtils;

class RecordCoupleUnbindHandler extends Handler {
	
	final RecordCoupleUnbindListener owner;
	
	RecordCoupleUnbindHandler(RecordCoupleUnbindListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (NetworkUtils.checkNetworkWithToast(owner.activity)) {
				// 发送解绑网络请求
				new SendCoupleRequestTask(owner.activity.unbindHandler)
						.execute(owner.activity.coupleUser.getUserId());
			}
			break;
		default:
			break;
		}
	}
}
