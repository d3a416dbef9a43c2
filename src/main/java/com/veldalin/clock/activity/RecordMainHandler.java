/*
 * Main-thread handler for the record screen: message code 0 tears the screen down, and any other
 * code is ignored.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

class RecordMainHandler extends Handler
{

    final RecordMainActivity activity;

    RecordMainHandler(RecordMainActivity recordmainactivity)
    {
        activity = recordmainactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 0:
                // stopAll runs before finish, so the screen's work is halted before it closes; the
                // exit animation is started last.
                activity.stopAll();
                activity.finish();
                activity.playFinishAnimation();
                break;
            default:
                break;
        }
    }
}
