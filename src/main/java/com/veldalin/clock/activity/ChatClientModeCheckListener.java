/*
 * Checked-change handler that switches between voice and text input. Checked shows the record
 * button, hides the text field and send button, unchecks attachCheck, checks voiceModeCheck and
 * hides the keyboard. Unchecked brings back the text field with focus and the keyboard.
 */
package com.veldalin.clock.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

class ChatClientModeCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ChatClientActivity activity;

	ChatClientModeCheckListener(ChatClientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Always-scroll mode makes the list jump to the bottom whenever its content changes.
		activity.messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

		if (isChecked) {
			activity.recordButton.setVisibility(View.VISIBLE);
			activity.inputEditText.setVisibility(View.GONE);
			activity.attachCheck.setChecked(false);

			if (activity.sendButton.getVisibility() == View.VISIBLE) {
				activity.sendButton.setVisibility(View.GONE);
			}
			activity.voiceModeCheck.setChecked(true);
			activity.hideKeyboard();
		} else {
			activity.recordButton.setVisibility(View.GONE);
			activity.inputEditText.setVisibility(View.VISIBLE);
			activity.inputEditText.requestFocus();
			activity.showKeyboard(activity.inputEditText);
		}
	}
}
