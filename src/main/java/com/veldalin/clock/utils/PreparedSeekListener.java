/*
 * Starts a playAndNotify stream once it is prepared. It reads the duration once and stores a new
 * Timer in the AudioPlayer's timer field, where stopPlayback or the next play call cancels it. It
 * then schedules ProgressMessageTask every 500 ms from time 0, before start().
 */
package com.veldalin.clock.utils;

import android.media.MediaPlayer;
import android.os.Handler;

import java.util.Timer;

class PreparedSeekListener implements MediaPlayer.OnPreparedListener {
    PreparedSeekListener(AudioPlayer audioPlayer, Handler mHandler, int mWhich,
            int mPlayIndex) {
        this.AudioPlayer = audioPlayer;
        this.mHandler = mHandler;
        this.mWhich = mWhich;
        this.mPlayIndex = mPlayIndex;
    }

    final AudioPlayer AudioPlayer;

    private final Handler mHandler;

    private final int mPlayIndex;

    private final int mWhich;

    public void onPrepared(MediaPlayer mp) {
        int max = mp.getDuration();
        // The timer must be stored in the shared field, or stopPlayback could not cancel this
        // task.
        AudioPlayer.timer = new Timer();
        AudioPlayer.timer
                .schedule(new ProgressMessageTask(this, mp, mHandler, mWhich,
                        max, mPlayIndex), 0, 500);
        mp.start();
    }
}
