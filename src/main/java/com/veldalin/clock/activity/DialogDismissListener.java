/*
 * Cancel button handler for the download confirmation dialog; it just closes the dialog.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final ShareDownloadClickListener parent;
    private final AlertDialog dialog;

    DialogDismissListener(ShareDownloadClickListener parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override public void onClick(View view) {
        dialog.dismiss();
    }
}
