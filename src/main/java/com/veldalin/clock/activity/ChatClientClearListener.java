/*
 * Click handler that closes the menu dialog and puts the chat screen into report mode through
 * enterReportMode; no messages are removed here.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

class ChatClientClearListener implements View.OnClickListener {
	final ChatClientActivity activity;
	private final AlertDialog dialog;

	ChatClientClearListener(ChatClientActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.enterReportMode();
	}
}
