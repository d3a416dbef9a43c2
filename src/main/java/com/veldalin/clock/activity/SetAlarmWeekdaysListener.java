/*
 * Preset button for a weekday repeat: it closes the dialog, rebuilds both repeat objects empty,
 * sets day indexes 0 to 4 in savedRepeatDays, copies them into repeatDays and updates the label.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

import com.android.superdeskclock.Alarm;

class SetAlarmWeekdaysListener implements android.view.View.OnClickListener
{

    private final AlertDialog dialog;

    final SetAlarmActivity activity;

    SetAlarmWeekdaysListener(SetAlarmActivity setalarmactivity, AlertDialog alertdialog)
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
        // These are the first five of the seven indexes that the every-day preset fills; indexes 5
        // and 6 stay clear.
        activity.savedRepeatDays.setDay(0, true);
        activity.savedRepeatDays.setDay(1, true);
        activity.savedRepeatDays.setDay(2, true);
        activity.savedRepeatDays.setDay(3, true);
        activity.savedRepeatDays.setDay(4, true);
        activity.repeatDays.set(activity.savedRepeatDays);
        activity.repeatText.setText(activity.repeatDays.toDisplayString(activity, true));
    }
}
