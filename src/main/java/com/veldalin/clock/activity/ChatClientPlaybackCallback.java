/*
 * RecordCallback used around playback, where only cancel and error do anything. Cancel cancels the
 * voice helper. Error clears the playing flag on the pending message, refreshes the list, and
 * stops the helper.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.bean.MessageXmppBean;
import com.veldalin.clock.listener.RecordCallback;

class ChatClientPlaybackCallback implements RecordCallback {
	final ChatClientActivity activity;

	ChatClientPlaybackCallback(ChatClientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRecordStart() {
	}

	@Override
	public void onRecordCancel() {
		activity.voiceHelper.cancel();
	}

	@Override
	public void onRecordError() {
		// -100 stands for no pending item; in that case only playingPath is cleared.
		if (activity.pendingPosition == -100) {
			activity.playingPath = "";
		} else {
			int size = 0;
			if (activity.messages == null) {
				size = 0;
			} else {
				size = activity.messages.size();
			}

			// With a null or empty list nothing is reset, so pendingPosition keeps its value and
			// the helper is not stopped.
			if (size > 0) {
				int position;
				// A pending index past the end is clamped to the last row; pending 7 with 5
				// messages uses index 4.
				if (activity.pendingPosition >= size) {
					position = size - 1;
				} else {
					position = activity.pendingPosition;
				}

				MessageXmppBean message = activity.messages.get(position);
				if (message != null) {
					message.setPlaying(false);
					activity.messageAdapter.notifyDataSetChanged();
				}

				activity.pendingPosition = -100;
				activity.playingPath = "";
				activity.voiceHelper.stop();
				activity.voiceHelper.setMode(0);
			}
		}
	}

	@Override
	public void onRecordFinish(long time, String path) {
	}
}
