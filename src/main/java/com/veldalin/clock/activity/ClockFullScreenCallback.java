/*
 * Starts playback on the full-screen alarm as soon as the message source reports it is ready;
 * individual messages are ignored.
 */
package com.veldalin.clock.activity;

import android.os.Message;

import com.veldalin.clock.manager.MessageCallback;

class ClockFullScreenCallback implements MessageCallback {
	final ClockFullScreen screen;
	ClockFullScreenCallback(ClockFullScreen screen){
		this.screen = screen;
	}
	@Override
	public void onMessage(Message msg) {
	}
	@Override
	public void onReady() {
		screen.startPlaying();
	}
}
