/*
 * Handles two messages for the impression edit screen. Code 0 moves the play button's progress.
 * Code 1 opens the wake-me screen with the activity's alarm info and closes this one.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.utils.AppLogger;

class ImpressEditHandler extends Handler {
    final ImpressEditActivity activity;

    ImpressEditHandler(ImpressEditActivity activity) {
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
                // Progress and maximum are set before the end check, so -1 is passed to the button
                // as well.
                this.activity.playButton.setProgress(progress);
                this.activity.playButton.setMaxProgress(duration);
                // -1 marks the end of playback; setting the button checked again puts it back in
                // its idle state.
                if (progress == -1) {
                    this.activity.playButton.setChecked(true);
                    return;
                }
                return;
            case 1:
                // The activity's own activity field is used as the Intent context.
                Intent intent2 = new Intent(this.activity.activity, ImpressWakeMeActivity.class);
                intent2.putExtra("impress_alarm_info", this.activity.alarmInfo);
                this.activity.startActivity(intent2);
                // finish runs before the finish animation so the animation applies to this exit.
                this.activity.finish();
                this.activity.playFinishAnimation();
                return;
            default:
                return;
        }
    }
}
