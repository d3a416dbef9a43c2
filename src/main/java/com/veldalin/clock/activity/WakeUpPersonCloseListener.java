package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Dismisses the dialog it was built with when the attached view is clicked, and does nothing else.
 */
class WakeUpPersonCloseListener implements View.OnClickListener {

	final WakeUpPersonActivity activity;
	private final AlertDialog dialog;

	WakeUpPersonCloseListener(WakeUpPersonActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
