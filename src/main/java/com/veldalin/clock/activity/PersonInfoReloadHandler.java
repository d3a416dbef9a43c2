/*
 * Re-runs the activity's loadCircleList when message code 0 arrives; other codes are ignored. The
 * handler uses the looper of the thread that creates it.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 分类：重新加载个人动态
 * 
 * 
 */
class PersonInfoReloadHandler extends Handler {

	final PersonInfoActivity activity;
	
	PersonInfoReloadHandler(PersonInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 重新加载个人动态
			activity.loadCircleList();
			break;
		default:
			break;
		}
	}
}
