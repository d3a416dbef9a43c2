/*
 * Dismisses the confirm dialog that AlarmDownloadClickListener builds when its cancel button is
 * tapped.
 */
package com.veldalin.clock.adapter;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	
	final AlarmDownloadClickListener owner;
	private final AlertDialog dialog;
	
	DismissDialogClickListener(AlarmDownloadClickListener owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
