/*
 * On message code 0 calls the activity's stopAll, then finish, then playFinishAnimation, in that
 * order; other codes are ignored.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

class RecordCoupleExitHandler extends Handler {
	
	final RecordCoupleActivity activity;
	
	RecordCoupleExitHandler(RecordCoupleActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 释放资源
			activity.stopAll();
			
			// 退出创建页面
			activity.finish();
			
			activity.playFinishAnimation();
			break;
		default:
			break;
		}
	}
}
