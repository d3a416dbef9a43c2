/*
 * Handles upload results on the main thread: message code 0 closes the activity's progress dialog
 * and shows a success toast; any other code changes nothing.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PersonInfoEditorUploadHandler extends Handler {
	
	final PersonInfoEditorActivity activity;
	
	PersonInfoEditorUploadHandler(PersonInfoEditorActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 上传语音签名成功
			activity.progressDialog.dismiss();
			Toast.makeText(activity.activity, R.string.oneday_upload_voice_sign_success,
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
