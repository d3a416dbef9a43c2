/*
 * On a tap, posts code 13 with a user id to the owning ChatAdapter's handler. The id comes from
 * the alarm message given at construction.
 */
package com.veldalin.clock.adapter;

import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.utils.ClockHelper;

class FriendInviteClickListener implements View.OnClickListener {

	final ChatAdapter owner;
	String userId;
	String fromId;

	FriendInviteClickListener(ChatAdapter adapter, AlarmRes alarmRes) {
		this.owner = adapter;
		userId = alarmRes.getUserId();
		fromId = alarmRes.getFromId();
	}

	@Override
	public void onClick(View v) {

		// A blank user id falls back to the sender id. When both are blank, nothing is posted.
		if (ClockHelper.isBlank(userId)) {
			userId = fromId;
		}

		if (!ClockHelper.isBlank(userId)) {
			Message msg = owner.handler.obtainMessage();
			msg.what = 13;
			msg.obj = userId;
			owner.handler.sendMessage(msg);
		}
	}

}
