/*
 * Text watcher on the chat input. It stores edit positions and counts on the activity, and shows
 * the send button only while the input is non-empty.
 */
package com.veldalin.clock.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ChatClientInputWatcher implements TextWatcher {
	final ChatClientActivity activity;

	ChatClientInputWatcher(ChatClientActivity activity) {
		this.activity = activity;
	}

	@Override public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Before each edit, errorCount receives the cursor position and sendCount the number of
		// characters about to be replaced.
		activity.errorCount = activity.inputEditText.getSelectionStart();
		activity.sendCount = count;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// loadCount gets the number of new characters and lastState the number they replaced;
		// typing one letter gives 1 and 0.
		activity.loadCount = count;
		activity.lastState = before;
		// Visibility changes only when it differs, so the first character turns GONE into VISIBLE
		// and clearing the text hides the button again.
		if (s.length() > 0) {
			if (activity.sendButton.getVisibility() == View.GONE) {
				activity.sendButton.setVisibility(View.VISIBLE);
			}
		} else {
			if (activity.sendButton.getVisibility() == View.VISIBLE) {
				activity.sendButton.setVisibility(View.GONE);
			}
		}
	}
}
