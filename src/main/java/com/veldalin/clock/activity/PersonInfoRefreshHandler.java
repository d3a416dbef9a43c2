/*
 * Refreshes the album grid by notifying albumAdapter on message code 0; the handler changes no
 * data, so the list must be updated before posting.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 分类：相册更新
 * 
 * 
 */
class PersonInfoRefreshHandler extends Handler {

	final PersonInfoActivity activity;
	
	PersonInfoRefreshHandler(PersonInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 刷新相册
			activity.albumAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
