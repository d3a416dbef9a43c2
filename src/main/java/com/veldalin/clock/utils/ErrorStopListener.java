/*
 * Error handler for play(Map): it calls stopPlayback. Returning false lets MediaPlayer call the
 * completion listener as well.
 */
package com.veldalin.clock.utils;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;

class ErrorStopListener implements OnErrorListener {
    ErrorStopListener(AudioPlayer audioPlayer) {
        this.AudioPlayer = audioPlayer;
    }

    final AudioPlayer AudioPlayer;

    public boolean onError(MediaPlayer mp, int what, int extra) {
        AudioPlayer.stopPlayback();
        return false;
    }
}
