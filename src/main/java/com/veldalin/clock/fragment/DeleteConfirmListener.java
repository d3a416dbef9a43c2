/*
 * Handles the Delete button of the long-press menu by closing that menu and opening a confirmation
 * dialog, which is handed a DeleteResultHandler holding the conversation id and message to remove.
 */
package com.veldalin.clock.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.MessageBean;
import com.veldalin.clock.view.ConfirmDialog;

class DeleteConfirmListener implements View.OnClickListener {

    final MessageListFragment fragment;
    private final AlertDialog dialog;
    private final String taid;
    private final MessageBean message;

    DeleteConfirmListener(MessageListFragment fragment, AlertDialog dialog,
                          String taid, MessageBean message) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.taid = taid;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // The menu is dismissed first, so only the confirmation dialog stays on screen.
        dialog.dismiss();
        ConfirmDialog.show(fragment.context,
                new DeleteResultHandler(this, taid, message),
                fragment.context.getText(R.string.album_delete_tips).toString());
    }
}
