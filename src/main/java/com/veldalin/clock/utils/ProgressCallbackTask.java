/*
 * Runs every 100 ms on the Timer's own thread for a playWithView stream, so the callback is
 * invoked off the main thread.
 */
package com.veldalin.clock.utils;

import android.media.MediaPlayer;

import java.util.TimerTask;

class ProgressCallbackTask extends TimerTask {
    ProgressCallbackTask(PreparedProgressListener preparedProgressListener, MediaPlayer mp,
            int max, int mPlayIndex) {
        this.PreparedProgressListener = preparedProgressListener;
        this.mp = mp;
        this.max = max;
        this.mPlayIndex = mPlayIndex;
    }

    final PreparedProgressListener PreparedProgressListener;

    private final MediaPlayer mp;

    private final int max;

    private final int mPlayIndex;

    public void run() {
        int position = mp.getCurrentPosition();
        // The callback is read on every run, so setting or clearing it mid-playback takes effect
        // at the next tick. Each report is (position, duration, playIndex), with the duration
        // fixed when the player was prepared.
        if (PreparedProgressListener.AudioPlayer.callback != null) {
            PreparedProgressListener.AudioPlayer.callback.onValuesChanged(position, max,
                    mPlayIndex);
        }
    }
}
