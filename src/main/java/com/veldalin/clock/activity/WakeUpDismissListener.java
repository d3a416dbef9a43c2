/*
 * Dismiss button of the wake-up screen's gift popup; a click closes the popup.
 */
package com.veldalin.clock.activity;

import android.view.View;

class WakeUpDismissListener implements android.view.View.OnClickListener
{

    final WakeUpMeActivity activity;

    WakeUpDismissListener(WakeUpMeActivity wakeupmeactivity)
    {
        activity = wakeupmeactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.giftPopup.dismiss();
    }
}
