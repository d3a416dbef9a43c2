/*
 * Click handler for the other option of the record screen's choice dialog: it closes the dialog
 * and stores the string "0" in the activity's isTop field.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

class RecordMainSelectZeroListener implements View.OnClickListener
{

    private final AlertDialog dialog;

    final RecordMainActivity activity;

    RecordMainSelectZeroListener(RecordMainActivity recordmainactivity, AlertDialog alertdialog)
    {
        activity = recordmainactivity;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        // This overwrites any "1" left by the other option; the last click wins.
        activity.isTop = "0";
    }
}
