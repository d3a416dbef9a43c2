/*
 * Click handler that only closes the blacklist dialog it was given; its activity field is not
 * read.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

class BlacklistDismissListener implements View.OnClickListener {
	private final AlertDialog dialog;
	final BlacklistActivity activity;

	BlacklistDismissListener(BlacklistActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
