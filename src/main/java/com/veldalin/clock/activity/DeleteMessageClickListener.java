/*
 * Deletes one chat message when its dialog option is clicked. The dialog is dismissed first, then
 * the bean is deleted from the activity's table. The row at the stored position is removed from
 * messages and the list refreshed only if the database reports success.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

import com.veldalin.clock.bean.MessageXmppBean;

/**
 * Click listener for the "delete message" dialog option.
 */
class DeleteMessageClickListener implements View.OnClickListener {
    final ChatClientActivity activity;
    private final AlertDialog dialog;
    private final MessageXmppBean bean;
    private final int position;

    DeleteMessageClickListener(ChatClientActivity activity, AlertDialog dialog,
                                 MessageXmppBean bean, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (activity.chatDatabase.deleteMessage(bean, activity.tableName)) {
            // The position is fixed when the listener is built, so messages must not have shifted
            // since then.
            activity.messages.remove(position);
            activity.messageAdapter.notifyDataSetChanged();
        }
    }
}
