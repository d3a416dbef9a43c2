/*
 * Close button of the wake-up screen's gift popup; a click dismisses the popup.
 */
package com.veldalin.clock.activity;

import android.view.View;

class WakeUpCloseListener implements android.view.View.OnClickListener
{

    final WakeUpMeActivity activity;

    WakeUpCloseListener(WakeUpMeActivity wakeupmeactivity)
    {
        activity = wakeupmeactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.giftPopup.dismiss();
    }
}
