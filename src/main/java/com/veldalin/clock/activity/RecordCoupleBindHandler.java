/*
 * Passes the GetCoupleRes carried in msg.obj to the activity's updateCoupleState when message code
 * 0 arrives; the cast requires that type, and other codes are ignored.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.GetCoupleRes;

class RecordCoupleBindHandler extends Handler {
	
	final RecordCoupleActivity activity;
	
	RecordCoupleBindHandler(RecordCoupleActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 处理绑定请求的结果
			GetCoupleRes couple = (GetCoupleRes) msg.obj;
			activity.updateCoupleState(couple);
			break;
		default:
			break;
		}
	}
}
