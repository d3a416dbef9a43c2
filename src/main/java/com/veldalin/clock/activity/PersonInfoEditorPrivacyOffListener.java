/*
 * Click handler for the public choice in a privacy dialog: closes the dialog and sets privacyFlag
 * to "0", the value the submit listener sends with a voice signature post.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

class PersonInfoEditorPrivacyOffListener implements View.OnClickListener {

final PersonInfoEditorActivity activity;
	
	private final AlertDialog dialog;
	
	PersonInfoEditorPrivacyOffListener(PersonInfoEditorActivity activity,
									   AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// 关闭对话框
		dialog.dismiss();
		
		// 设置隐私标志为公开
		activity.privacyFlag = "0";
	}
}
