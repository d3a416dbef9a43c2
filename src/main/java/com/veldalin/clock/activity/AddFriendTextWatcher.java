/*
 * Keeps the add-friend submit button enabled only while the watched text field holds at least one
 * character, and checks this after every edit.
 */
package com.veldalin.clock.activity;

import android.text.Editable;
import android.text.TextWatcher;

class AddFriendTextWatcher implements TextWatcher {
	final AddFriendActivity activity;
	AddFriendTextWatcher(AddFriendActivity activity){
		this.activity = activity;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// An edit that empties the field, such as deleting its last character, disables the button
		// again.
		if (s.length() > 0) {
			activity.submitButton.setEnabled(true);
		} else {
			activity.submitButton.setEnabled(false);
		}
	}
}
