/*
 * OK button of the score dialog. Unlike the confirm listeners it accepts a null handler, and it
 * sends message 0 before dismissing the dialog.
 */
package com.veldalin.clock.view;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;

class ScoreDialogOkListener implements View.OnClickListener {

	private final Handler handler;
	private final AlertDialog dialog;

	ScoreDialogOkListener(final Handler handler, final AlertDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
		dialog.dismiss();
	}
}
