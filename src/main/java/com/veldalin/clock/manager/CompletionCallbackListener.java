/*
 * Bridges a MediaPlayer's completion event to the given MessageCallback by calling its onReady
 * when playback ends.
 */
package com.veldalin.clock.manager;

import android.media.MediaPlayer;

class CompletionCallbackListener implements MediaPlayer.OnCompletionListener {

	final StartMusicPlayer owner;
	private final MessageCallback messageCallback;

	CompletionCallbackListener(StartMusicPlayer owner, MessageCallback messageCallback) {
		this.owner = owner;
		this.messageCallback = messageCallback;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		messageCallback.onReady();
	}
}
