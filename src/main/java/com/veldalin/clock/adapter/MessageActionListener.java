/*
 * Resend action. It dismisses the dialog and, only when the network check passes, resends the
 * message. Category 6 goes straight through XmppManager; any other category is posted to the
 * adapter's handler as what 19 with the message in obj. When the check fails, nothing is resent.
 */
package com.veldalin.clock.adapter;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;

import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.xmpp.XmppManager;

/**
 * 重新发送
 *
 */
class MessageActionListener implements View.OnClickListener {
    final ChatAdapter.SendTipsListener parent;
    private final AlertDialog dialog;

    MessageActionListener(ChatAdapter.SendTipsListener parent, AlertDialog alertDialog) {
        this.parent = parent;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (NetworkUtils.checkNetworkWithToast(parent.owner.context)) {
            if (6 == parent.message.getMsgcategory()) {
                XmppManager.getInstance().sendXmppMessage(parent.message);
            } else {
                Message message = parent.owner.handler.obtainMessage();
                message.what = 19;
                message.obj = parent.message;
                parent.owner.handler.sendMessage(message);
            }
        }
    }
}
