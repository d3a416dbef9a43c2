package com.veldalin.clock.activity;

import android.view.View;

/**
 * Asks the person activity to show dialog 1 when the attached view is clicked.
 */
class WakeUpPersonShowDialogListener implements View.OnClickListener {

	final WakeUpPersonActivity activity;

	WakeUpPersonShowDialogListener(WakeUpPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDialog(1);
	}
}
