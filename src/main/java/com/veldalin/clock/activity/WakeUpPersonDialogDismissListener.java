package com.veldalin.clock.activity;

import android.view.View;

/**
 * Dismisses the activity's large photo dialog on click; bigPhotoDialog must already exist.
 */
class WakeUpPersonDialogDismissListener implements View.OnClickListener {

	final WakeUpPersonActivity activity;

	WakeUpPersonDialogDismissListener(WakeUpPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.bigPhotoDialog.dismiss();
	}
}
