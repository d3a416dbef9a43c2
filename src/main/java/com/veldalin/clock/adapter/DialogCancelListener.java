/*
 * Click handler that only dismisses the AlertDialog it was created with and leaves the message and
 * adapter untouched.
 */
package com.veldalin.clock.adapter;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final ChatAdapter.SendTipsListener parent;
    private final AlertDialog dialog;

    DialogCancelListener(ChatAdapter.SendTipsListener parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
