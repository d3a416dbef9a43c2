/*
 * Closes a copy dialog, puts the given text on the system clipboard via the supplied context, then
 * asks the detail screen's handler to confirm the copy.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

class ClipboardCopyListener implements View.OnClickListener {

    final OnedayDetailActivity activity;
    private final AlertDialog dialog;
    private final Context context;
    private final String text;

    ClipboardCopyListener(
            OnedayDetailActivity activity,
            AlertDialog dialog,
            Context context,
            String text) {
        this.activity = activity;
        this.dialog = dialog;
        this.context = context;
        this.text = text;
    }

    public void onClick(View v) {
        // The dialog is dismissed first so the confirmation toast is not shown behind it.
        dialog.dismiss();
        ClipboardManager _clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        _clipboard.setText(text);
        // Code 17 is the one DetailHandler answers with the copy-completed toast.
        activity.loadHandler.sendEmptyMessage(17);
    }

}
