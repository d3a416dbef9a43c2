/*
 * Click handler for one option of the signature screen's choice dialog: it closes the dialog and
 * stores the string "1" in the activity's selectedOption.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

class SignatureOptionOneListener implements android.view.View.OnClickListener
{

    private final AlertDialog dialog;

    final SignatureActivity activity;

    SignatureOptionOneListener(SignatureActivity signatureactivity, AlertDialog alertdialog)
    {
        activity = signatureactivity;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        // The choice is kept as a string; the zero option writes "0" to the same field.
        activity.selectedOption = "1";
    }
}
