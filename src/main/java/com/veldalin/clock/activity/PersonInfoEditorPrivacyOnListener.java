/*
 * Click handler for the private choice in a privacy dialog: closes the dialog and sets privacyFlag
 * to "1", which the submit listener sends when posting.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

class PersonInfoEditorPrivacyOnListener implements View.OnClickListener {

final PersonInfoEditorActivity activity;
	
	private final AlertDialog dialog;
	
	PersonInfoEditorPrivacyOnListener(PersonInfoEditorActivity activity,
									  AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// 关闭对话框
		dialog.dismiss();
		
		// 设置隐私标志为私密
		activity.privacyFlag = "1";
	}
}
