/*
 * Closes the recording screen on message 0, stopping the activity's work before finishing it and
 * playing the exit animation.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Record Finish
 */
class RecordFinishHandler extends Handler {
    final RecordMainActivity activity;

    RecordFinishHandler(RecordMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.stopAll();
                activity.finish();
                activity.playFinishAnimation();
                break;
            default:
                break;
        }
    }
}
