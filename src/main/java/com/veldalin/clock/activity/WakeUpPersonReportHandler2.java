package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldalin.clock.R;

/**
 * Shows a short toast with the outcome of a report: what 0 is success, what 1 is failure.
 */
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
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(activity.activity, R.string.oneday_subject_report_success, 0).show();
            return;
        case 1:
            Toast.makeText(activity.activity, R.string.oneday_subject_report_failed, 0).show();
            return;
        default:
            return;
        }
    }
}
