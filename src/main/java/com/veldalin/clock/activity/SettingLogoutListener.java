/*
 * Confirm button for logging out: it closes the dialog first and then hands the settings activity
 * to the shared ActivityNavigator instance, which performs the logout.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

import com.veldalin.clock.manager.ActivityNavigator;

class SettingLogoutListener implements android.view.View.OnClickListener
{

    private final AlertDialog dialog;

    final SettingActivity activity;

    SettingLogoutListener(SettingActivity settingactivity, AlertDialog alertdialog)
    {
        activity = settingactivity;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        // The activity is passed along, so the navigator can act on this screen during logout.
        ActivityNavigator.getInstance().logout(activity);
    }
}
