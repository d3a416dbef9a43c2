/*
 * Resends a message from its dialog option. The dialog closes first, and nothing more happens
 * unless NetworkUtils.checkNetworkWithToast reports a network. With a network, category 6 goes out
 * through xmppManager.sendXmppMessage, and every other category is passed to receiveMessage with
 * the activity's chatTag.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

import com.veldalin.clock.bean.MessageXmppBean;
import com.veldalin.clock.utils.NetworkUtils;

/**
 * Click listener for the "resend message" dialog option.
 */
class ResendMessageClickListener implements View.OnClickListener {
    final ChatClientActivity activity;
    private final AlertDialog dialog;
    private final MessageXmppBean bean;

    ResendMessageClickListener(ChatClientActivity activity, AlertDialog dialog,
                                 MessageXmppBean bean) {
        this.activity = activity;
        this.dialog = dialog;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (NetworkUtils.checkNetworkWithToast(activity.activity)) {
            if (6 == (bean.getMsgcategory())) {
                activity.xmppManager.sendXmppMessage(bean);
            } else {
                activity.xmppManager.receiveMessage(bean, activity.chatTag);
            }
        }
    }
}
