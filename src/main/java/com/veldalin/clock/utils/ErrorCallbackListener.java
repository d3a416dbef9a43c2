/*
 * Error handler for playWithView: it resets through stopPlayback and sends (-1, 0, playIndex) to
 * the callback. Returning false tells MediaPlayer the error is unhandled, so the completion
 * listener also runs and repeats both steps.
 */
package com.veldalin.clock.utils;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;

class ErrorCallbackListener implements OnErrorListener {
    ErrorCallbackListener(AudioPlayer audioPlayer, int mPlayIndex) {
        this.AudioPlayer = audioPlayer;
        this.mPlayIndex = mPlayIndex;
    }

    final AudioPlayer AudioPlayer;

    private final int mPlayIndex;

    public boolean onError(MediaPlayer mp, int what, int extra) {
        AudioPlayer.stopPlayback();
        if (AudioPlayer.callback != null) {
            AudioPlayer.callback.onValuesChanged(-1, 0, mPlayIndex);
        }
        return false;
    }
}
