/*
 * Closes the activity's menu dialog on click, reading the dialog from the activity at click time.
 */
package com.veldalin.clock.activity;

import android.view.View;

class HistoryDismissListener implements View.OnClickListener {
    final RecordHistoryActivity activity;

    HistoryDismissListener(RecordHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.menuDialog.dismiss();
    }
}
