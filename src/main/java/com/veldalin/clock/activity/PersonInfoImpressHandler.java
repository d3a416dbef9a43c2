/*
 * Opens EditImpressActivity for a result, with request code 10095, when message code 0 arrives;
 * other codes are ignored. The activity serves as both context and caller.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 分类：印象标签
 * 
 * 
 */
class PersonInfoImpressHandler extends Handler {

	final PersonInfoActivity activity;
	
	PersonInfoImpressHandler(PersonInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 编辑印象标签
			Intent intent = new Intent(activity, EditImpressActivity.class);
			activity.startActivityForResult(intent, 10095);
			break;
		default:
			break;
		}
	}
}
