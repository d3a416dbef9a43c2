/*
 * Bridges a ValueListener progress callback into a message for MeWakeUpActivity's progressHandler,
 * so that list updates run on that handler's thread.
 */
package com.veldalin.clock.activity;

import android.os.Message;

import com.veldalin.clock.listener2.ValueListener;

class MeWakeUpProgressCallback implements ValueListener {
    final MeWakeUpActivity activity;

    MeWakeUpProgressCallback(MeWakeUpActivity meWakeUpActivity){
        activity = meWakeUpActivity;
    }

    @Override
    public void onValuesChanged(int progress, int maxProgress, int position) {
        Message msg = activity.progressHandler.obtainMessage();
        msg.what = 1;
        msg.arg1 = progress;
        msg.arg2 = maxProgress;
        // The int position is boxed to an Integer, and MeWakeUpProgressHandler casts it back.
        msg.obj = position;
        msg.sendToTarget();
    }
}
