/*
 * MessageCallback whose onReady and onMessage are both empty, so neither event does anything
 * through this object.
 */
package com.veldalin.clock.activity;

import android.os.Message;

import com.veldalin.clock.manager.MessageCallback;

class ChatClientVoiceCallback implements MessageCallback {
	final ChatClientActivity activity;

	ChatClientVoiceCallback(ChatClientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReady() {
	}

	@Override
	public void onMessage(Message msg) {
	}
}
