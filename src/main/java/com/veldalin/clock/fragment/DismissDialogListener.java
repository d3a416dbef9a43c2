/*
 * Closes the long-press menu when its Cancel button is pressed, leaving the message untouched.
 */
package com.veldalin.clock.fragment;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final MessageListFragment fragment;
    private final AlertDialog dialog;

    DismissDialogListener(MessageListFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
