/*
 * A handler bound to the person activity that ignores every message it receives, so posting to it
 * has no effect.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

class WakeUpPersonEmptyHandler extends Handler
{
    final WakeUpPersonActivity activity;

    WakeUpPersonEmptyHandler(WakeUpPersonActivity wakeuppersonactivity)
    {
        super();
        activity = wakeuppersonactivity;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            return;
        }
    }
}
