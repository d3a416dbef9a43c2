/*
 * A click listener that dismisses the one Dialog given at construction and keeps no other state.
 */
package com.veldalin.clock.utils;

import android.app.Dialog;
import android.view.View;

/** Closes the dialog it was made for. */
class DialogOkListener implements View.OnClickListener {
	private final Dialog dialog;

	DialogOkListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
