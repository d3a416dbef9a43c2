package com.veldalin.clock.activity;

import android.widget.CompoundButton;

/**
 * Expands or collapses the extra ringtone options and swaps the more/less text on the toggle.
 */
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
            activity.customRingtoneLayout.setVisibility(0);
            activity.moreLessCheckBox.setText(R.string.set_alarm_less);
            // When expanded, the ringtone picker shows only if the custom switch is on; 0 is
            // VISIBLE, 8 is GONE.
            if (activity.customOnOffCheckBox.isChecked())
                activity.selectRingtoneLayout.setVisibility(0);
            else
                activity.selectRingtoneLayout.setVisibility(8);
        } else
        {
            activity.customRingtoneLayout.setVisibility(8);
            // Collapsing always hides the picker as well, whatever the custom switch says.
            activity.selectRingtoneLayout.setVisibility(8);
            activity.moreLessCheckBox.setText(R.string.set_alarm_more);
        }
    }
}
