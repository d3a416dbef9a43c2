/*
 * Shows the outcome of a report request as a short toast. Message 0 shows the success string,
 * message 1 the failure string, and other codes do nothing.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldalin.clock.R;

class WakeUpPersonReportHandler2 extends Handler
{
    final WakeUpPersonActivity activity;

    WakeUpPersonReportHandler2(WakeUpPersonActivity wakeuppersonactivity)
    {
        super();
        activity = wakeuppersonactivity;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 0:
            Toast.makeText(activity.activity, R.string.oneday_subject_report_success, Toast.LENGTH_SHORT).show();
            return;
        case 1:
            Toast.makeText(activity.activity, R.string.oneday_subject_report_failed, Toast.LENGTH_SHORT).show();
            return;
        default:
            return;
        }
    }
}
