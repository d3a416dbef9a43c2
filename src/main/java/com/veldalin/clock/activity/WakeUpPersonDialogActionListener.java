package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the current dialog, then asks the person activity to show its unfollow confirmation
 * dialog.
 */
class WakeUpPersonDialogActionListener implements View.OnClickListener {

	final WakeUpPersonActivity activity;
	private final AlertDialog dialog;

	WakeUpPersonDialogActionListener(WakeUpPersonActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.showUnfollowDialog();
	}
}
