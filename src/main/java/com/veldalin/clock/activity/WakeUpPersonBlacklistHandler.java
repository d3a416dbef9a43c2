/*
 * Handles messages for the person screen. On message 17 it sends the activity's update broadcast
 * and shows a long toast with the to-black string. Every other message code is ignored.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldalin.clock.R;

class WakeUpPersonBlacklistHandler extends Handler
{
    final WakeUpPersonActivity activity;

    WakeUpPersonBlacklistHandler(WakeUpPersonActivity wakeuppersonactivity)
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

        case 17:
            activity.sendUpdateBroadcast();
            Toast.makeText(activity.activity, R.string.wakemeperson_toblack, Toast.LENGTH_LONG).show();
            return;
        }
    }
}
