/*
 * Does the same as the top-up button listener: a click opens the diamond top-up activity from the
 * person activity through ActivityNavigator, with false as the final argument.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.manager.ActivityNavigator;

class WakeUpTopupClickListener implements View.OnClickListener
{
    final WakeUpPersonActivity activity;

    WakeUpTopupClickListener(WakeUpPersonActivity wakeuppersonactivity)
    {
        super();
        activity = wakeuppersonactivity;
    }

    public void onClick(View view)
    {
        ActivityNavigator.getInstance().openActivity(activity, MyDiamondTopupActivity.class, false);
    }
}
