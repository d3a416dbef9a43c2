/*
 * Preset button that makes the alarm repeat every day: it closes the dialog, rebuilds both repeat
 * objects empty, sets all seven day indexes 0 to 6 in savedRepeatDays, copies them into repeatDays
 * and refreshes the repeat label.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

import com.android.superdeskclock.Alarm;

class SetAlarmEveryDayListener implements android.view.View.OnClickListener
{

    private final AlertDialog dialog;

    final SetAlarmActivity activity;

    SetAlarmEveryDayListener(SetAlarmActivity setalarmactivity, AlertDialog alertdialog)
    {
        activity = setalarmactivity;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        // New objects are created instead of reusing the old ones, so any day set before is
        // dropped.
        activity.repeatDays = new Alarm.AlarmRepeat(0);
        activity.savedRepeatDays = new Alarm.AlarmRepeat(0);
        activity.savedRepeatDays.setDay(0, true);
        activity.savedRepeatDays.setDay(1, true);
        activity.savedRepeatDays.setDay(2, true);
        activity.savedRepeatDays.setDay(3, true);
        activity.savedRepeatDays.setDay(4, true);
        activity.savedRepeatDays.setDay(5, true);
        activity.savedRepeatDays.setDay(6, true);
        // After the copy, repeatDays and savedRepeatDays hold the same seven days, the same result
        // the apply button gives.
        activity.repeatDays.set(activity.savedRepeatDays);
        activity.repeatText.setText(activity.repeatDays.toDisplayString(activity, true));
    }
}
