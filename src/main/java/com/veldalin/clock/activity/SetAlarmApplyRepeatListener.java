/*
 * OK button of the repeat-days dialog: it closes the dialog, copies the days ticked in the dialog
 * into the alarm's repeatDays and refreshes the repeat label.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

class SetAlarmApplyRepeatListener implements android.view.View.OnClickListener
{

    private final AlertDialog dialog;

    final SetAlarmActivity activity;

    SetAlarmApplyRepeatListener(SetAlarmActivity setalarmactivity, AlertDialog alertdialog)
    {
        activity = setalarmactivity;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        // savedRepeatDays is the working copy that the per-day checkboxes edit; repeatDays changes
        // only here and in the preset buttons.
        activity.repeatDays.set(activity.savedRepeatDays);
        activity.repeatText.setText(activity.repeatDays.toDisplayString(activity, true));
    }
}
