/*
 * Ends a playWithView playback when the player finishes. stopPlayback resets the shared state,
 * then the callback, if set, receives (-1, 0, playIndex) so the caller knows which item stopped.
 */
package com.veldalin.clock.utils;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class CompletionCallbackListener implements OnCompletionListener {
    CompletionCallbackListener(AudioPlayer audioPlayer, int mPlayIndex) {
        this.AudioPlayer = audioPlayer;
        this.mPlayIndex = mPlayIndex;
    }

    final AudioPlayer AudioPlayer;

    private final int mPlayIndex;

    public void onCompletion(MediaPlayer mp) {
        AudioPlayer.stopPlayback();
        if (AudioPlayer.callback != null) {
            AudioPlayer.callback.onValuesChanged(-1, 0, mPlayIndex);
        }
    }
}
