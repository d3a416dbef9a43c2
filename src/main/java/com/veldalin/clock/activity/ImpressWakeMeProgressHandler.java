/*
 * Moves the wake-me screen's play button on what-0 messages: progress from arg1, maximum from
 * arg2. A progress of -1 sets the button checked again at the end of playback.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.utils.AppLogger;

class ImpressWakeMeProgressHandler extends Handler {
    final ImpressWakeMeActivity activity;

    ImpressWakeMeProgressHandler(ImpressWakeMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                int progress = msg.arg1;
                int duration = msg.arg2;
                AppLogger.logDebug("test_log1", " progress = " + progress + ", maxProgress = " + duration);
                // Both values are set before the end check, so -1 also reaches the button.
                this.activity.playButton.setProgress(progress);
                this.activity.playButton.setMaxProgress(duration);
                if (progress == -1) {
                    this.activity.playButton.setChecked(true);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
