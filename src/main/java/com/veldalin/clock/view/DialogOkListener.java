/*
 * OK button of the untitled confirm dialog: it dismisses the dialog, then sends message 0, which
 * the ConfirmListener overload treats as confirmation. The handler must be non-null.
 */
package com.veldalin.clock.view;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;

class DialogOkListener implements View.OnClickListener {
	private final Handler handler;
	private final AlertDialog dialog;

	DialogOkListener(final AlertDialog dialog, final Handler handler) {
		this.dialog = dialog;
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		handler.sendEmptyMessage(0);
	}
}
