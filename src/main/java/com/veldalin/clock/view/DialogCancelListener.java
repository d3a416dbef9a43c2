/*
 * Cancel button of the untitled confirm dialog: it dismisses the dialog, then sends message 1. The
 * handler must be non-null because it is used unchecked.
 */
package com.veldalin.clock.view;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
	private final Handler handler;
	private final AlertDialog dialog;

	DialogCancelListener(final AlertDialog dialog, final Handler handler) {
		this.dialog = dialog;
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		handler.sendEmptyMessage(1);
	}
}
