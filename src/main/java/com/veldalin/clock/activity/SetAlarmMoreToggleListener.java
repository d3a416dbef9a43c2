/*
 * Toggle that expands or collapses the extra ringtone options of the alarm editor and switches its
 * own label between the more and less strings.
 */
package com.veldalin.clock.activity;

import android.view.View;
import android.widget.CompoundButton;

class SetAlarmMoreToggleListener implements CompoundButton.OnCheckedChangeListener
{

    final SetAlarmActivity activity;

    SetAlarmMoreToggleListener(SetAlarmActivity setalarmactivity)
    {
        activity = setalarmactivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        if (flag)
        {
            activity.customRingtoneLayout.setVisibility(View.VISIBLE);
            // The checkbox doubles as the button: when it is checked, its text offers to show
            // less.
            activity.moreLessCheckBox.setText(R.string.set_alarm_less);
            // When expanded, the ringtone picker shows only if the custom switch is on.
            if (activity.customOnOffCheckBox.isChecked())
                activity.selectRingtoneLayout.setVisibility(View.VISIBLE);
            else
                activity.selectRingtoneLayout.setVisibility(View.GONE);
        } else
        {
            // Collapsing hides the picker as well, whatever state the custom switch is in, so it
            // reappears only after the section is expanded again.
            activity.customRingtoneLayout.setVisibility(View.GONE);
            activity.selectRingtoneLayout.setVisibility(View.GONE);
            activity.moreLessCheckBox.setText(R.string.set_alarm_more);
        }
    }
}
