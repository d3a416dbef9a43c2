/*
 * Cancel button for a dialog on the wake-up screen; it only closes the dialog and changes nothing
 * on the activity.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

class WakeUpCancelListener implements android.view.View.OnClickListener
{

    private final AlertDialog dialog;

    final WakeUpMeActivity activity;

    WakeUpCancelListener(WakeUpMeActivity wakeupmeactivity, AlertDialog alertdialog)
    {
        activity = wakeupmeactivity;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
