/*
 * Checked-change handler that always scrolls the list to the bottom and unchecks voiceModeCheck.
 * Checked hides the keyboard and posts message 4 to photoHandler. Unchecked makes the input
 * focusable, hides emojiButton and shows the keyboard.
 */
package com.veldalin.clock.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

class ChatClientVoiceToggleListener implements CompoundButton.OnCheckedChangeListener {
	final ChatClientActivity activity;

	ChatClientVoiceToggleListener(ChatClientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		activity.voiceModeCheck.setChecked(false);

		if (isChecked) {
			activity.hideKeyboard();
			// Message 4 is delivered 100 ms later on the handler's queue, after this method and
			// the keyboard-hide call have returned.
			activity.photoHandler.sendEmptyMessageDelayed(4, 100);
			activity.inputEditText.requestFocus();
		} else {
			activity.inputEditText.setFocusable(true);
			activity.inputEditText.setFocusableInTouchMode(true);
			activity.inputEditText.requestFocus();
			activity.inputEditText.requestFocusFromTouch();
			activity.emojiButton.setVisibility(View.GONE);
			activity.showKeyboard(activity.inputEditText);
		}
	}
}
