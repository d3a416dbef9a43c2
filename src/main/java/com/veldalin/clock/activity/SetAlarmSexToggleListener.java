/*
 * Switch between a custom ringtone and the male and female voice boxes in the alarm editor.
 * Turning it on shows the ringtone picker, sets ringtoneMode to 1, unticks both boxes and lightens
 * the ringtone text; turning it off hides the picker, sets ringtoneMode to 0, restores a voice
 * choice and darkens the text.
 */
package com.veldalin.clock.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;

import com.veldalin.clock.utils.PreferenceHelper;

class SetAlarmSexToggleListener implements CompoundButton.OnCheckedChangeListener
{

    final SetAlarmActivity activity;

    SetAlarmSexToggleListener(SetAlarmActivity setalarmactivity)
    {
        activity = setalarmactivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        if (flag)
        {
            activity.selectRingtoneLayout.setVisibility(View.VISIBLE);
            // ringtoneMode is set to 1 before the boxes are unticked, so the two box listeners see
            // mode 1 and keep them off.
            activity.ringtoneMode = 1;
            activity.maleCheckBox.setChecked(false);
            activity.femaleCheckBox.setChecked(false);
            activity.ringtonesTextView.setTextColor(Color.parseColor("#9a9a9a"));
        } else
        {
            activity.selectRingtoneLayout.setVisibility(View.GONE);
            // Mode 0 is set first, so the box listeners do not force the boxes off while a voice
            // is restored.
            activity.ringtoneMode = 0;
            // The saved voice is stored per user under "set_alarm_sex_" plus the user id, and -1
            // is returned when nothing has been saved.
            int i = PreferenceHelper.getNotClearInt((new StringBuilder()).append("set_alarm_sex_").append(activity.app.getUserId()).toString(), -1);
            // No saved choice: fall back to the user's own sex.
            if (i == -1)
                activity.setGenderChecked(activity.app.getSex(), true);
            else
                activity.setGenderChecked(i, false);
            activity.ringtonesTextView.setTextColor(Color.argb(255, 90, 90, 90));
        }
    }
}
