/*
 * Click handler that closes the AlertDialog it was built with and does nothing else.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

class RecordCoupleDismissListener implements View.OnClickListener {

final RecordCoupleActivity activity;
	
	private final AlertDialog dialog;
	
	RecordCoupleDismissListener(RecordCoupleActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// 关闭对话框
		dialog.dismiss();
	}
	
}
