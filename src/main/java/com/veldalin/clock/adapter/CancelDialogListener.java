/*
 * Closes the download confirmation dialog built by DownloadClickListener and changes nothing else,
 * so the Circle's download flag stays as it was.
 */
package com.veldalin.clock.adapter;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final DownloadClickListener parent;
    private final AlertDialog dialog;

    CancelDialogListener(DownloadClickListener parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    public void onClick(View v) {
	dialog.dismiss();
    }
}
