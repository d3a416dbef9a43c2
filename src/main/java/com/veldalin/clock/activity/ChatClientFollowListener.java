/*
 * Click handler for the follow menu item. When canFollow is set, it fetches the relation through a
 * RelationFetchTask that reports to voiceHandler. Otherwise it asks for confirmation to cancel the
 * follow, and ChatClientFollowHandler acts on the answer.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

import com.veldalin.clock.task.RelationFetchTask;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.view.ConfirmDialog;

class ChatClientFollowListener implements View.OnClickListener {
	final ChatClientActivity activity;
	private final AlertDialog dialog;

	ChatClientFollowListener(ChatClientActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		// Following goes straight to the network with no confirmation; only the unfollow path asks
		// first.
		if (activity.canFollow) {
			if (NetworkUtils.checkNetworkWithToast(activity.activity)) {
				RelationFetchTask task = new RelationFetchTask(
						activity.voiceHandler);
				task.execute(activity.chatUser.getUserId(),
						"10");
			}
		} else {
			ConfirmDialog.show(activity.activity, new ChatClientFollowHandler(this),
					activity.activity.getText(R.string.tips_title_cancel_follow).toString());
		}
	}
}
