/*
 * Cancel button for a dialog on the SayHi screen; it only dismisses the dialog and changes no
 * state on the activity it holds.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

class SayHiCancelListener implements android.view.View.OnClickListener
{

    private final AlertDialog dialog;

    final SayHiActivity activity;

    SayHiCancelListener(SayHiActivity sayhiactivity, AlertDialog alertdialog)
    {
        activity = sayhiactivity;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
