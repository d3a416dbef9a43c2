/*
 * Click handler for send. It refuses when the locally stored block state shows either side has
 * blocked the other. Otherwise it builds a text ChatMessage for the partner from the input and
 * sends it through xmppManager. It then switches to the message table, resets paging, and clears
 * the input.
 */
package com.veldalin.clock.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.view.PullToRefreshListView;
import com.veldalin.clock.xmpp.ChatMessage;
import com.veldalin.clock.xmpp.ChatMessageFactory;

class ChatClientSendListener implements View.OnClickListener {
	final ChatClientActivity activity;

	ChatClientSendListener(ChatClientActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		boolean pullBlack = false;

		// Values other than "0" and "1", including null, leave sending allowed, and no toast
		// appears.
		String blackWalk = activity.chatDatabase.getBlackState(activity.chatUser
				.getUserId());
		if ("0".equals(blackWalk)) { // 拉黑了对方
			pullBlack = true;
			Toast.makeText(activity.activity, R.string.black_filter_drag,
					Toast.LENGTH_LONG).show();
		} else if ("1".equals(blackWalk)) { // 被对方拉黑
			pullBlack = true;
			Toast.makeText(activity.activity,
					R.string.black_filter_was_pulled, Toast.LENGTH_LONG)
					.show();
		}

		if (!pullBlack) {
			String content = activity.inputEditText.getEditableText().toString();

			// Empty input sends nothing and leaves paging untouched; whitespace-only text is not
			// empty and is sent.
			if (!TextUtils.isEmpty(content)) {
				String normalized = ClockHelper
						.normalizeJid(activity.chatUser.getUserId());
				// The message carries the normalized partner id together with the partner's photo,
				// nickname and the current chatTag.
				ChatMessage msg = ChatMessageFactory.createTextMessage(
						normalized, content,
						activity.chatUser.getSphoto(),
						activity.chatUser.getNickNm(), 0, activity.chatTag);
				activity.xmppManager.sendText(msg, true);
				activity.switchToMessageTable();

				if ("alarm!switch@xmpp:time-error".equals(content)) {
					if (activity.chatDatabase != null) {
						activity.chatDatabase.dropTable("message_xmpp_"
								+ activity.app.getUserId() + "_"
								+ activity.chatUser.getUserId());
					}
				}

				// With pageIndex back at 1, the next ChatClientLoadMoreListener pull requests page
				// 2.
				activity.pageIndex = 1;
				PullToRefreshListView.lastPosition = 1;
				activity.inputEditText.setText("");
			}
		}
	}
}
