/*
 * On message 0, after publishing, broadcasts the new-request action through the application
 * context, records the edit with EditLimiter and then closes the editor.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.utils.EditLimiter;

class LotteryShareOrderEditerDoneHandler extends Handler {

	final LotteryShareOrderEditerActivity activity;

	LotteryShareOrderEditerDoneHandler(LotteryShareOrderEditerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 发布完成之后，发送广播
			Intent intent = new Intent();
			intent.setAction("com.veldalin.clock.action.oneday.new_request");
			activity.getApplicationContext().sendBroadcast(intent);

			EditLimiter.recordEdit();
			activity.finish();
			break;
		}
	}
}
