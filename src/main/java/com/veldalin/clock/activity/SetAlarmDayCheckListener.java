/*
 * Checkbox listener for one weekday row of the repeat dialog's list; each toggle writes its state
 * into the activity's savedRepeatDays.
 */
package com.veldalin.clock.activity;

import android.widget.CompoundButton;

class SetAlarmDayCheckListener implements CompoundButton.OnCheckedChangeListener
{

    final SetAlarmActivity.RepeatWeekAdapter holder;

    /**
     * The day index this row controls, fixed when the listener is created.
     */
    private final int position;

    SetAlarmDayCheckListener(SetAlarmActivity.RepeatWeekAdapter repeatweekadapter, int i)
    {
        holder = repeatweekadapter;
        position = i;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // Only the working copy changes; repeatDays waits for the apply button.
        holder.activity.savedRepeatDays.setDay(position, flag);
    }
}
