package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

import com.veldalin.clock.bean.WakeUpBean;
import com.veldalin.clock.utils.NetworkUtils;

/**
 * Action button in a wake-up entry's dialog: it closes the dialog, then for type "1" only posts
 * message 6 to the activity's handler; for any other type it starts SendWakeUpTask with the bean,
 * provided the network check passes.
 */
class WakeUpSendClickListener implements android.view.View.OnClickListener
{

    private final WakeUpBean bean;

    private final AlertDialog dialog;

    private final String type;

    final WakeUpMeActivity activity;

    WakeUpSendClickListener(WakeUpMeActivity wakeupmeactivity, AlertDialog alertdialog, String s, WakeUpBean wakeupbean)
    {
        activity = wakeupmeactivity;
        dialog = alertdialog;
        type = s;
        bean = wakeupbean;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        // Comparing with "1".equals avoids a failure on a null type; null then takes the send
        // path.
        if ("1".equals(type))
        {
            activity.handler.sendEmptyMessage(6);
            return;
        }
        if (NetworkUtils.checkNetworkWithToast(activity.activity))
        {
            // SendWakeUpTask is an inner class of WakeUpMeActivity, hence activity.new, and it
            // receives the single bean as its argument array.
            activity.new SendWakeUpTask().execute(new WakeUpBean[] {
                bean
            });
            return;
        } else
        {
            return;
        }
    }
}
