/*
 * Dismisses only the dialog passed in at construction; the activity's menu dialog stays open and
 * the stored activity goes unused.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

class HistoryDialogDismissListener implements View.OnClickListener {
    final RecordHistoryActivity activity;
    private final AlertDialog dialog;

    HistoryDialogDismissListener(RecordHistoryActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
