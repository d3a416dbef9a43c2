/*
 * Starts a playUrl(url, handler) stream once it is prepared. It stores a new Timer in the
 * AudioPlayer's timer field so that stopPlayback or the next play can cancel it. It then runs
 * DurationStopTask every 100 ms from time 0 with the duration read here.
 */
package com.veldalin.clock.utils;

import android.media.MediaPlayer;
import android.os.Handler;

import java.util.Timer;

class PreparedDurationListener implements MediaPlayer.OnPreparedListener {
    PreparedDurationListener(AudioPlayer audioPlayer, Handler mHandler) {
        this.AudioPlayer = audioPlayer;
        this.mHandler = mHandler;
    }

    final AudioPlayer AudioPlayer;

    private final Handler mHandler;

    public void onPrepared(MediaPlayer mp) {
        int max = mp.getDuration();
        AudioPlayer.timer = new Timer();
        AudioPlayer.timer.schedule(new DurationStopTask(this, mp, max,
                mHandler), 0, 100);
        mp.start();
    }
}
