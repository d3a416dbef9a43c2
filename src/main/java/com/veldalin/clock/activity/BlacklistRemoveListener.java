/*
 * Click handler that closes a dialog and then removes the blacklist entry through
 * BlacklistActivity.removeAt.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

class BlacklistRemoveListener implements View.OnClickListener {
	final BlacklistActivity activity;
	private final AlertDialog dialog;
	private final int position;

	BlacklistRemoveListener(BlacklistActivity activity, AlertDialog dialog,
			int position) {
		this.activity = activity;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// position was fixed when this listener was built; nothing here checks it against the
		// current list.
		BlacklistActivity.removeAt(activity, position);
	}
}
