/*
 * Click handler on the text input. It switches the list to always scroll to the bottom, makes the
 * input focusable again, and unchecks attachCheck.
 */
package com.veldalin.clock.activity;

import android.view.View;
import android.widget.ListView;

class ChatClientInputFocusListener implements View.OnClickListener {
	final ChatClientActivity activity;

	ChatClientInputFocusListener(ChatClientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		activity.inputEditText.setFocusable(true);
		activity.inputEditText.setFocusableInTouchMode(true);
		activity.attachCheck.setChecked(false);
	}
}
