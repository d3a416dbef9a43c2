/*
 * Drives the voice playback icon on the main thread: code 0 shows and starts voiceAnim, code 1
 * stops it, clears the image and sets a static background. The voice menu listener posts 1 then 0
 * around starting playback.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

class PersonInfoEditorVoiceHandler extends Handler {
	
	final PersonInfoEditorActivity activity;
	
	PersonInfoEditorVoiceHandler(PersonInfoEditorActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 播放动画资源
			if(activity.voiceAnim != null) {
				activity.voiceImage.setImageDrawable(activity.voiceAnim);
				activity.voiceAnim.start();
			}
			break;
		case 1:
			// 停止动画资源
			if(activity.voiceAnim != null) {
				activity.voiceAnim.stop();
				activity.voiceImage.setImageDrawable(null);
			}
			// Runs even when voiceAnim is null, so code 1 always leaves the static background.
			activity.voiceImage.setBackgroundDrawable(activity.activity
				.getResources().getDrawable(R.drawable.voice_sign_4));
			break;
		default:
			break;
		}
	}
}
