/*
 * Dialog button that closes the current dialog and then opens the activity's managed dialog with
 * id 1, chaining one dialog into the next.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

class SetAlarmShowDialogOneListener implements android.view.View.OnClickListener
{

    private final AlertDialog dialog;

    final SetAlarmActivity activity;

    SetAlarmShowDialogOneListener(SetAlarmActivity setalarmactivity, AlertDialog alertdialog)
    {
        activity = setalarmactivity;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        // The dismiss comes first, so only the new dialog stays on screen.
        activity.showDialog(1);
    }
}
