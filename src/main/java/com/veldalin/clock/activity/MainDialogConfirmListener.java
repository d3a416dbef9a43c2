/*
 * Confirm button of an AlertDialog on MainActivity: it dismisses the dialog, then calls
 * registerSelf on the activity.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

class MainDialogConfirmListener implements View.OnClickListener{
    final MainActivity activity;

    private final AlertDialog dialog;

    MainDialogConfirmListener(MainActivity mainActivity, AlertDialog mDialog){
        activity = mainActivity;
        dialog = mDialog;
    }

    @Override
    public void onClick(View v){
        dialog.dismiss();
        activity.registerSelf();
    }
}
