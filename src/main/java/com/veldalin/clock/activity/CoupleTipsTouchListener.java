/*
 * Dismisses the couple tips overlay on MainActivity at the first touch and stores couple_tips as
 * true in persistent preferences.
 */
package com.veldalin.clock.activity;

import android.view.MotionEvent;
import android.view.View;

import com.veldalin.clock.utils.PreferenceHelper;

class CoupleTipsTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    CoupleTipsTouchListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PreferenceHelper.putNotClearBoolean("couple_tips", true);
        // The activity's coupleTipsLayout is hidden, not necessarily the touched view v.
        activity.coupleTipsLayout.setVisibility(View.GONE);
        return false;
    }
}
