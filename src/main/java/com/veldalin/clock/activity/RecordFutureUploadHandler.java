/*
 * Handles upload results: isActive is set to true for every message, whatever its code, before
 * code 0 shows a success toast.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RecordFutureUploadHandler extends Handler {
	
	final RecordFutureActivity activity;
	
	RecordFutureUploadHandler(RecordFutureActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.isActive = true;
		switch (msg.what) {
		case 0:
			// 上传录音成功
			Toast.makeText(activity, R.string.oneday_upload_record_success,
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
