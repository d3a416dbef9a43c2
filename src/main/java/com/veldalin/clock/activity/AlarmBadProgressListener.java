/*
 * Forwards progress callbacks to the activity's handler as a message, so the list is updated on
 * that handler's thread.
 */
package com.veldalin.clock.activity;

import android.os.Message;

import com.veldalin.clock.listener2.ValueListener;
import com.veldalin.clock.utils.AppLogger;

class AlarmBadProgressListener implements ValueListener {
    final AlarmBadActivity activity;

    AlarmBadProgressListener(AlarmBadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValuesChanged(int progress, int maxProgress, int position) {
        AppLogger.logDebug("test_log1", "Alarm : AlarmBadActivity : onProgressUpdate : postion = " + position + ", progress = " + progress + ", maxProgress = " + maxProgress);
        Message msg = this.activity.handler.obtainMessage();
        // The what value 1 and the arg1, arg2 and obj layout match what AlarmBadProgressHandler
        // reads.
        msg.what = 1;
        msg.arg1 = progress;
        msg.arg2 = maxProgress;
        msg.obj = Integer.valueOf(position);
        msg.sendToTarget();
    }
}
