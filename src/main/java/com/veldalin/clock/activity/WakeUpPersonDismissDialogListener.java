package com.veldalin.clock.activity;

import android.view.View;

/**
 * Closes the activity's gift dialog on click; giftDialog must be created first.
 */
class WakeUpPersonDismissDialogListener implements View.OnClickListener {

	final WakeUpPersonActivity activity;

	WakeUpPersonDismissDialogListener(WakeUpPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.giftDialog.dismiss();
	}
}
