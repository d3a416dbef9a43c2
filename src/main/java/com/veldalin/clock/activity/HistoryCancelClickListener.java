/*
 * Dismisses both the dialog it was built with and the activity's menu dialog on click, so
 * cancelling leaves neither on screen.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

class HistoryCancelClickListener implements View.OnClickListener {
    final RecordHistoryActivity activity;
    private final AlertDialog dialog;

    HistoryCancelClickListener(RecordHistoryActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.menuDialog.dismiss();
    }
}
