/*
 * When playback ends, resets the MediaPlayer so playFile can reuse it, then notifies
 * AudioPlayer2's listener through onRecordError.
 */
package com.veldalin.clock.utils;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioPlayer2 recorder;
	PlaybackCompletionListener(AudioPlayer2 audio){
		recorder = audio;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.reset();
		if(recorder.listener != null) {
			recorder.listener.onRecordError();
		}
	}
}
