/*
 * Closes the current dialog and opens a confirmation titled tips_title_report. The ReportHandler
 * it passes holds this listener and the Circle, and files a report on the Circle's subject when it
 * receives message 0.
 */
package com.veldalin.clock.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.view.ConfirmDialog;

class ReportDialogListener implements View.OnClickListener {
    final OnedayMessageAdapter adapter;
    private final AlertDialog dialog;
    private final Circle circle;

    ReportDialogListener(OnedayMessageAdapter onedayMessageAdapter, AlertDialog dialog,
	    Circle circle) {
	this.adapter = onedayMessageAdapter;
	this.dialog = dialog;
	this.circle = circle;
    }

    public void onClick(View view) {
	dialog.dismiss();

	ConfirmDialog.show(
		adapter.context,
		new ReportHandler(this,circle),
		adapter.context.getText(R.string.tips_title_report)
			.toString());
    }
}
