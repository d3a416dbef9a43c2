/*
 * Timer task that PreparedDurationListener schedules every 100 ms for playUrl(url, handler); it
 * watches for the end of the stream.
 */
package com.veldalin.clock.utils;

import android.media.MediaPlayer;
import android.os.Handler;

import java.util.TimerTask;

class DurationStopTask extends TimerTask {
    DurationStopTask(PreparedDurationListener preparedDurationListener, MediaPlayer mp, int max, Handler mHandler) {
        this.PreparedDurationListener = preparedDurationListener;
        this.mp = mp;
        this.max = max;
        this.mHandler = mHandler;
    }

    final PreparedDurationListener PreparedDurationListener;

    private final MediaPlayer mp;

    private final int max;

    private final Handler mHandler;

    public void run() {
        int position = mp.getCurrentPosition();
        // Whole seconds are compared by integer division. With max 3500 and position 3100, 3 <= 3
        // holds, so the task fires about 400 ms before the true end.
        if (max / 1000 <= position / 1000) {
        	
            if (mHandler != null) {
            	// The message has what 1 and carries no arguments.
            	mHandler.sendEmptyMessage(1);
            }
            mp.stop();
        }
    }
}
