/*
 * Click handler that only dismisses the activity's progressDialog, which must already be set, as
 * it is dereferenced directly.
 */
package com.veldalin.clock.activity;

import android.view.View;

class PersonInfoEditorDismissListener implements View.OnClickListener {

final PersonInfoEditorActivity activity;
	
	PersonInfoEditorDismissListener(PersonInfoEditorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 关闭弹出框
		activity.progressDialog.dismiss();
	}
}
