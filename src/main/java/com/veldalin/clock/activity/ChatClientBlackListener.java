/*
 * Click handler for the blacklist menu item. It closes the menu dialog, then opens a ConfirmDialog
 * whose answer goes to a ChatClientBlackHandler.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

import com.veldalin.clock.view.ConfirmDialog;

class ChatClientBlackListener implements View.OnClickListener {
	private final AlertDialog dialog;
	final ChatClientActivity activity;

	ChatClientBlackListener(ChatClientActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The handler reaches the activity through this listener's activity field.
		ConfirmDialog.show(activity.activity,
				new ChatClientBlackHandler(this), activity.activity
						.getText(R.string.tips_title_black).toString());
	}
}
