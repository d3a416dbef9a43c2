package com.veldalin.clock.activity;

import android.widget.CompoundButton;

/**
 * Holds the rule for the male box; it can only be turned off while the female box is on.
 */
class SetAlarmOtherCheckListener implements CompoundButton.OnCheckedChangeListener
{

    final SetAlarmActivity activity;

    SetAlarmOtherCheckListener(SetAlarmActivity setalarmactivity)
    {
        activity = setalarmactivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // With a custom ringtone both boxes stay off; otherwise at least one stays on.
        if (activity.ringtoneMode == 1)
            compoundbutton.setChecked(false);
        else
        if (!flag && !activity.femaleCheckBox.isChecked())
            compoundbutton.setChecked(true);
    }
}
