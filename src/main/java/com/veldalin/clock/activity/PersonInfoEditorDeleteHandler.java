/*
 * Receives the result of the delete-voice confirm dialog on the main thread: message code 0 starts
 * the activity's DeleteVoiceTask and then closes the voice menu dialog.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 分类：删除语音签名的确认对话框
 * 
 * 
 */
class PersonInfoEditorDeleteHandler extends Handler {
	
	final PersonInfoEditorVoiceMenuListener owner;
	
	PersonInfoEditorDeleteHandler(PersonInfoEditorVoiceMenuListener owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 删除语音签名
			owner.activity.new DeleteVoiceTask().execute();
			owner.activity.voiceMenuDialog.dismiss();
		default:
			break;
		}
	}
}
