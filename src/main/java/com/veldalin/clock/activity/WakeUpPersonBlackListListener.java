package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

import com.veldalin.clock.view.ConfirmDialog;

/**
 * Closes the options dialog, then shows a confirmation titled tips_title_black. The confirmation
 * gets a new WakeUpPersonBlackHandler bound to this listener, and that handler reads the activity
 * through owner.activity.
 */
class WakeUpPersonBlackListListener implements View.OnClickListener {

	final WakeUpPersonActivity activity;
	private final AlertDialog dialog;

	WakeUpPersonBlackListListener(WakeUpPersonActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		ConfirmDialog.show(activity.activity, new WakeUpPersonBlackHandler(this),
				activity.activity.getText(R.string.tips_title_black).toString());
	}
}
