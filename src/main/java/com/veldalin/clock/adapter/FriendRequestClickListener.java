/*
 * Behaves like FriendInviteClickListener: a tap posts code 13 to the owning ChatAdapter's handler
 * with the alarm's user id.
 */
package com.veldalin.clock.adapter;

import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.utils.ClockHelper;

class FriendRequestClickListener implements View.OnClickListener {

	final ChatAdapter owner;
	String userId;
	String fromId;

	FriendRequestClickListener(ChatAdapter adapter, AlarmRes alarmRes) {
		this.owner = adapter;
		userId = alarmRes.getUserId();
		fromId = alarmRes.getFromId();
	}

	@Override
	public void onClick(View v) {

		// The sender id replaces a blank user id and is kept for later taps. With both ids blank,
		// the tap does nothing.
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
