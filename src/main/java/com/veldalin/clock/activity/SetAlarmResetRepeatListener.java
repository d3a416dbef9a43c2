/*
 * Preset button that clears every repeat day: it closes the dialog, replaces repeatDays and
 * savedRepeatDays with fresh AlarmRepeat(0) objects and refreshes the label.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

import com.android.superdeskclock.Alarm;

class SetAlarmResetRepeatListener implements android.view.View.OnClickListener
{

    private final AlertDialog dialog;

    final SetAlarmActivity activity;

    SetAlarmResetRepeatListener(SetAlarmActivity setalarmactivity, AlertDialog alertdialog)
    {
        activity = setalarmactivity;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        activity.repeatDays = new Alarm.AlarmRepeat(0);
        activity.savedRepeatDays = new Alarm.AlarmRepeat(0);
        // Copying the empty working set keeps both fields equal; the label shows what
        // toDisplayString returns when no day is set.
        activity.repeatDays.set(activity.savedRepeatDays);
        activity.repeatText.setText(activity.repeatDays.toDisplayString(activity, true));
    }
}
