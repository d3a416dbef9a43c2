/*
 * Touch listener on the label field that makes its cursor visible on each touch.
 */
package com.veldalin.clock.activity;

import android.view.MotionEvent;
import android.view.View;

class SetAlarmTouchListener implements View.OnTouchListener
{

    final SetAlarmActivity activity;

    SetAlarmTouchListener(SetAlarmActivity setalarmactivity)
    {
        activity = setalarmactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        activity.labelEdit.setCursorVisible(true);
        // Returning false leaves the event unconsumed, so the field still takes focus and handles
        // the touch itself.
        return false;
    }
}
