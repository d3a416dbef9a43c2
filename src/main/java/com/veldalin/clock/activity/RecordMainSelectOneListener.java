/*
 * Click handler for one option of a choice dialog on the record screen: it closes the dialog and
 * stores the string "1" in the activity's isTop field.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

class RecordMainSelectOneListener implements android.view.View.OnClickListener
{

    private final AlertDialog dialog;

    final RecordMainActivity activity;

    RecordMainSelectOneListener(RecordMainActivity recordmainactivity, AlertDialog alertdialog)
    {
        activity = recordmainactivity;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        // The choice is kept as a string, not a boolean; the matching zero option writes "0" to
        // the same field.
        activity.isTop = "1";
    }
}
