/*
 * Ends a play(Map) playback by calling stopPlayback, which cancels the timer, restores any play
 * view and resets the shared player.
 */
package com.veldalin.clock.utils;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class CompletionStopListener implements OnCompletionListener {
    CompletionStopListener(AudioPlayer audioPlayer) {
        this.AudioPlayer = audioPlayer;
    }

    final AudioPlayer AudioPlayer;

    public void onCompletion(MediaPlayer mp) {
        AudioPlayer.stopPlayback();
    }
}
