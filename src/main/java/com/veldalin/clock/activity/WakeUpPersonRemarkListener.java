package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.veldalin.clock.utils.ClockHelper;

/**
 * Closes the remark dialog and saves the edit field's text as the remark. Blank input falls back
 * to the person's nickName.
 */
class WakeUpPersonRemarkListener implements View.OnClickListener {

	final WakeUpPersonActivity activity;
	private final AlertDialog dialog;
	private final EditText text;

	WakeUpPersonRemarkListener(WakeUpPersonActivity activity,
			AlertDialog dialog, EditText text) {
		this.activity = activity;
		this.dialog = dialog;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		String remark = text.getText().toString();
		// Blank text never reaches updateRemark as is; it is replaced by nickName, so the remark
		// is reset to the name.
		if (ClockHelper.isBlank(remark)) {
			activity.updateRemark(
					activity.nickName);
		} else {
			activity.updateRemark(remark);
		}
	}
}
