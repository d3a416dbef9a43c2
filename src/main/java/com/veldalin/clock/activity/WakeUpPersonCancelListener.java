package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the options dialog first, then asks the person activity to open its remark dialog, so the
 * two are never open together.
 */
class WakeUpPersonCancelListener implements View.OnClickListener {

	final WakeUpPersonActivity activity;
	private final AlertDialog dialog;

	WakeUpPersonCancelListener(WakeUpPersonActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.showRemarkDialog();
	}
}
