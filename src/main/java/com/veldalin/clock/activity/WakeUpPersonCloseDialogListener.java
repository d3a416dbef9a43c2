package com.veldalin.clock.activity;

import android.view.View;

/**
 * Dismisses the activity's gift dialog on click; giftDialog must already exist.
 */
class WakeUpPersonCloseDialogListener implements View.OnClickListener {

	final WakeUpPersonActivity activity;

	WakeUpPersonCloseDialogListener(WakeUpPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.giftDialog.dismiss();
	}
}
