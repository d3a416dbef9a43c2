/*
 * Dismisses the alarm tips overlay on MainActivity at the first touch and records the dismissal in
 * persistent preferences.
 */
package com.veldalin.clock.activity;

import android.view.MotionEvent;
import android.view.View;

import com.veldalin.clock.utils.PreferenceHelper;

class AlarmTipsTouchListener implements View.OnTouchListener{
    final MainActivity activity;

    AlarmTipsTouchListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.setVisibility(View.GONE);
        // These writes go through the helper's NotClear variants and store the flag, a "key" value
        // of "1" and the current app version as a string.
        PreferenceHelper.putNotClearBoolean("alarm_tips", false);
        PreferenceHelper.putNotClearString("key", "1");
        PreferenceHelper.putNotClearString("versionCode", activity.appVersion + "");
        activity.alarmTipsShown = false;
        // Returning false leaves the touch unconsumed, so other handlers still receive it.
        return false;
    }
}
