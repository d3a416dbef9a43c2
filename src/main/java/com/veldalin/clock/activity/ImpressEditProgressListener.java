/*
 * Turns progress callbacks into what-0 messages on the activity's submit handler, in the arg1,
 * arg2 and obj layout that ImpressEditHandler's case 0 reads.
 */
package com.veldalin.clock.activity;

import android.os.Message;

import com.veldalin.clock.listener2.ValueListener;

class ImpressEditProgressListener implements ValueListener {
    final ImpressEditActivity activity;

    ImpressEditProgressListener(ImpressEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValuesChanged(int progress, int maxProgress, int position) {
        Message msg = this.activity.submitHandler.obtainMessage();
        msg.what = 0;
        msg.arg1 = progress;
        msg.arg2 = maxProgress;
        // The position is boxed into obj, since arg1 and arg2 already carry progress and maximum.
        msg.obj = Integer.valueOf(position);
        msg.sendToTarget();
    }
}
