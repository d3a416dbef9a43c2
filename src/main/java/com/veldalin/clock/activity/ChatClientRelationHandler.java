package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.GetRelationRes;
import com.veldalin.clock.listener.VoiceSendListener;

/**
 * Takes the result of the relation query, sets the follow flag and chat tag, then sets up the
 * voice listener.
 */
class ChatClientRelationHandler extends Handler {
	final ChatClientActivity activity;

	ChatClientRelationHandler(ChatClientActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			GetRelationRes result = (GetRelationRes) msg.obj;
			// A null result leaves canFollow and chatTag as they were, but the listener below is
			// still built.
			if (result != null) {
				// Type "0" means not following yet: canFollow then makes the menu offer follow; any
				// other type, including null, offers unfollow.
				if ("0".equals(result.getType())) {
					activity.canFollow = true;
				} else {
					activity.canFollow = false;
				}

				activity.chatTag = result.getEncode();
			}

			// The listener is built after chatTag is set, so it gets the new tag.
			activity.historyLoader = new VoiceSendListener(activity.chatUser,
					activity.loadCallback, 0, activity.chatTag);
			activity.mediaPlayer.setListener(activity.historyLoader);
			break;
		}

		// Builds the same listener with the current chatTag and leaves the follow state unchanged.
		case 1: {
			activity.historyLoader = new VoiceSendListener(activity.chatUser,
					activity.loadCallback, 0, activity.chatTag);
			activity.mediaPlayer.setListener(activity.historyLoader);
			break;
		}

		default:
			break;
		}
	}
}
