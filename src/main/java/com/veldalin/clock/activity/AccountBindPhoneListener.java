/*
 * Checks the number typed in the bind-phone dialog and passes it to
 * AccountBindActivity.setPhonePassword.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.veldalin.clock.utils.ClockHelper;

/**
 * 下一步: a number of digits goes on to its password step; anything else shows the format message.
 */
class AccountBindPhoneListener implements View.OnClickListener {
	private final AlertDialog dialog;
	private final EditText phoneEdit;
	final AccountBindActivity activity;

	AccountBindPhoneListener(AccountBindActivity activity, AlertDialog dialog, EditText phoneEdit) {
		this.activity = activity;
		this.dialog = dialog;
		this.phoneEdit = phoneEdit;
	}

	@Override
	public void onClick(View v) {
		String phone = phoneEdit.getText().toString().trim();
		// On a rejected number the dialog stays open so the user can correct it; only an accepted
		// number dismisses it first.
		if (ClockHelper.isBlank(phone) || !ClockHelper.isNumeric(phone)) {
			Toast.makeText(activity, R.string.bind_phone_formatfail, Toast.LENGTH_SHORT).show();
			return;
		}
		dialog.dismiss();
		activity.setPhonePassword(phone);
	}
}
