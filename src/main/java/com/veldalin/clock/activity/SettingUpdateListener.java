/*
 * Receives the result of an update check made with the Umeng update library and shows the settings
 * screen's update tip when the status code is 0; any other code leaves the tip as it was.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class SettingUpdateListener implements UmengUpdateListener
{

    final SettingActivity activity;

    SettingUpdateListener(SettingActivity settingactivity)
    {
        activity = settingactivity;
    }

    @Override
    public void onUpdateReturned(int i, UpdateResponse updateresponse)
    {
        // The switch has no default branch, so unmatched codes do nothing.
        switch (i)
        {
            case 0:
                activity.updateTip.setVisibility(View.VISIBLE);
                break;
        }
    }
}
