/*
 * Copy action inside the detail screen's dialog: it dismisses the dialog, writes the text to the
 * clipboard through the activity's own clipboard service, and posts the copy-confirmation code.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

class CopyDialogClickListener implements View.OnClickListener {

    final OnedayDetailActivity activity;
    private final AlertDialog dialog;
    private final String text;

    CopyDialogClickListener(OnedayDetailActivity activity, AlertDialog dialog, String text) {
        this.activity = activity;
        this.dialog = dialog;
        this.text = text;
    }

    public void onClick(View v) {
        dialog.dismiss();
        // Unlike ClipboardCopyListener, the clipboard is looked up on the activity itself, so no
        // separate context is needed.
        ClipboardManager _clipboard = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        _clipboard.setText(text);
        // Code 17 makes DetailHandler show the copy-completed toast.
        activity.loadHandler.sendEmptyMessage(17);
    }

}
