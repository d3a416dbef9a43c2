/*
 * Cancel button for a settings-screen dialog; it only closes the dialog and leaves the settings
 * activity unchanged.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

class SettingCancelListener implements android.view.View.OnClickListener
{

    private final AlertDialog dialog;

    final SettingActivity activity;

    SettingCancelListener(SettingActivity settingactivity, AlertDialog alertdialog)
    {
        activity = settingactivity;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
