/*
 * When PhotoPicker reports the keyboard hidden, the expression layout is hidden too if it was
 * visible; otherwise nothing changes.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.utils.PhotoPicker;

class KeyboardHideListener implements PhotoPicker.AutoHideListener
{
    final OnedayEditerActivity activity;

    KeyboardHideListener(OnedayEditerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onKeyboardHidden()
    {
        if (activity.expressionLayout.getVisibility() == View.VISIBLE)
        {
            activity.expressionLayout.setVisibility(View.GONE);
        }
    }
}
