/*
 * Hides MainActivity's presentTipsLayout on any touch of the view it is attached to, and returns
 * false so the touch is not consumed.
 */
package com.veldalin.clock.activity;

import android.view.MotionEvent;
import android.view.View;

class HideViewTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    HideViewTouchListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.presentTipsLayout.setVisibility(View.GONE);
        return false;
    }
}
