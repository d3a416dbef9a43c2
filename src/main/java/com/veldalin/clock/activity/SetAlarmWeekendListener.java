/*
 * Preset button for a weekend repeat: it closes the dialog, rebuilds both repeat objects empty,
 * sets only day indexes 5 and 6, copies them into repeatDays and updates the label.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

import com.android.superdeskclock.Alarm;

class SetAlarmWeekendListener implements android.view.View.OnClickListener
{

    private final AlertDialog dialog;

    final SetAlarmActivity activity;

    SetAlarmWeekendListener(SetAlarmActivity setalarmactivity, AlertDialog alertdialog)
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
        // These are the two indexes the weekday preset leaves clear, so together the two presets
        // cover 0 to 6.
        activity.savedRepeatDays.setDay(5, true);
        activity.savedRepeatDays.setDay(6, true);
        activity.repeatDays.set(activity.savedRepeatDays);
        activity.repeatText.setText(activity.repeatDays.toDisplayString(activity, true));
    }
}
