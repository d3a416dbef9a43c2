/*
 * Turns progress callbacks into what-0 messages on the activity's play handler, with progress,
 * duration and a boxed position.
 */
package com.veldalin.clock.activity;

import android.os.Message;

import com.veldalin.clock.listener2.ValueListener;

class ImpressRecordProgressListener implements ValueListener {
    final ImpressRecordActivity activity;

    ImpressRecordProgressListener(ImpressRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValuesChanged(int progress, int duration, int position) {
        Message msg = this.activity.playHandler.obtainMessage();
        msg.what = 0;
        msg.arg1 = progress;
        msg.arg2 = duration;
        msg.obj = Integer.valueOf(position);
        msg.sendToTarget();
    }
}
