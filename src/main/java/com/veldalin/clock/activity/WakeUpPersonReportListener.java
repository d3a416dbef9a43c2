/*
 * Closes the options dialog, then shows a confirmation titled tips_title_report. The confirmation
 * gets a new WakeUpPersonReportHandler bound to this listener, through which the handler reaches
 * the activity.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

import com.veldalin.clock.view.ConfirmDialog;

class WakeUpPersonReportListener implements View.OnClickListener {

	final WakeUpPersonActivity activity;
	private final AlertDialog dialog;

	WakeUpPersonReportListener(WakeUpPersonActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		ConfirmDialog.show(activity.activity, new WakeUpPersonReportHandler(this),
				activity.activity.getText(R.string.tips_title_report).toString());
	}
}
