/*
 * Click handler for a message's copy action. It closes the dialog and puts the message text on the
 * clipboard.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

import com.veldalin.clock.bean.MessageXmppBean;
import com.veldalin.clock.utils.ClipboardUtil;

class ChatClientCopyListener implements View.OnClickListener {
	final ChatClientActivity activity;
	private final AlertDialog dialog;
	private final MessageXmppBean message;

	ChatClientCopyListener(ChatClientActivity activity, AlertDialog dialog,
			MessageXmppBean msg) {
		this.activity = activity;
		this.dialog = dialog;
		message = msg;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		// only text messages (category 1) are copied
		if (1 == message.getMsgcategory()) {
			// Messages of any other category close the dialog without copying. getMsg() must be
			// non-null here because toString is called on it.
			ClipboardUtil.copyText(activity.activity, message.getMsg()
					.toString());
		}
	}
}
