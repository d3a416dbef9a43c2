/*
 * Cancel button of the confirm dialog: it closes that dialog and the activity's action dialog and
 * changes nothing else.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

class CollectionDialogCancelListener implements View.OnClickListener {
	final CollectionActivity activity;
	private final AlertDialog dialog;
	CollectionDialogCancelListener(CollectionActivity activity,AlertDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.actionDialog.dismiss();
	}
}
