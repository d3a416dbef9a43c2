/*
 * Click handler that closes its dialog and opens a titled confirm dialog for cancelling the
 * binding, passing a new RecordCoupleUnbindHandler that reaches the activity through this
 * listener.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

import com.veldalin.clock.view.ConfirmDialog;

class RecordCoupleUnbindListener implements View.OnClickListener {

final RecordCoupleActivity activity;
	
	private final AlertDialog dialog;
	
	RecordCoupleUnbindListener(RecordCoupleActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// 关闭对话框
		dialog.dismiss();

		ConfirmDialog.show(activity, new RecordCoupleUnbindHandler(this),
				activity.getText(R.string.couple_cancel_bind_title).toString(),
				activity.getText(R.string.couple_cancel_bind).toString());
	}
}
