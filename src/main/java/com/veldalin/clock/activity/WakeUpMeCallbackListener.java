/*
 * Forwards value changes to the wake-up screen's handler: each call packs the three ints into a
 * message with what 1, arg1, arg2 and an Integer obj, then queues it, so the work runs on the
 * handler's thread.
 */
package com.veldalin.clock.activity;

import android.os.Message;

class WakeUpMeCallbackListener implements com.veldalin.clock.listener2.ValueListener
{

    final WakeUpMeActivity activity;

    WakeUpMeCallbackListener(WakeUpMeActivity wakeupmeactivity)
    {
        activity = wakeupmeactivity;
    }

    @Override
    public void onValuesChanged(int i, int j, int k)
    {
        // obtainMessage reuses a pooled message already targeted at this handler, which is what
        // makes sendToTarget work.
        Message message = activity.handler.obtainMessage();
        message.what = 1;
        message.arg1 = i;
        message.arg2 = j;
        message.obj = Integer.valueOf(k);
        message.sendToTarget();
    }

}
