/*
 * Hides the keyboard on any touch of the view it is attached to.
 */
package com.veldalin.clock.activity;

import android.view.MotionEvent;
import android.view.View;

class ImpressEditTouchListener implements View.OnTouchListener {
    final ImpressEditActivity activity;

    ImpressEditTouchListener(ImpressEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.activity.hideKeyboard();
        // Returning true consumes the event, so the view's own touch handling, clicks included,
        // does not run.
        return true;
    }
}
