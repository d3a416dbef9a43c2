package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Starts cancelling the follow, then closes the confirmation dialog this listener was built with.
 */
class WakeUpPersonConfirmListener implements View.OnClickListener {

	final WakeUpPersonActivity activity;
	private final AlertDialog dialog;

	WakeUpPersonConfirmListener(WakeUpPersonActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.cancelFollow();// 取消关注
		dialog.dismiss();
	}
}
