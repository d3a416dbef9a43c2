/*
 * Starts a playWithView stream once it is prepared. It stores a new Timer in the shared timer
 * field, so stopPlayback can cancel it. ProgressCallbackTask runs every 100 ms with the duration
 * read once here.
 */
package com.veldalin.clock.utils;

import android.media.MediaPlayer;

import java.util.Timer;

class PreparedProgressListener implements MediaPlayer.OnPreparedListener {
    PreparedProgressListener(AudioPlayer audioPlayer, int mPlayIndex) {
        this.AudioPlayer = audioPlayer;
        this.mPlayIndex = mPlayIndex;
    }

    final AudioPlayer AudioPlayer;

    private final int mPlayIndex;

    public void onPrepared(MediaPlayer mp) {
        int max = mp.getDuration();
        AudioPlayer.timer = new Timer();
        AudioPlayer.timer.schedule(new ProgressCallbackTask(this, mp, max, mPlayIndex),
                0, 100);
        mp.start();
    }
}
