/*
 * On message code 0 releases resources through stopAll before finishing the activity and playing
 * its exit animation; any other code does nothing.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

class RecordCoupleFinishHandler extends Handler {
	
	final RecordCoupleActivity activity;
	
	RecordCoupleFinishHandler(RecordCoupleActivity activity) {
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
