package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes only the dialog given at construction when the attached view is clicked.
 */
class WakeUpPersonDismissListener implements View.OnClickListener {

	final WakeUpPersonActivity activity;
	private final AlertDialog dialog;

	WakeUpPersonDismissListener(WakeUpPersonActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
