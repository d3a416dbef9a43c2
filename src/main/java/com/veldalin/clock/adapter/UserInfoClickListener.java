/*
 * Sends message 9 with the Circle's user id to the adapter's callback when user info is tapped,
 * and does nothing for a null Circle.
 */
package com.veldalin.clock.adapter;

import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.Circle;

class UserInfoClickListener implements View.OnClickListener {

	final OnedayMessageAdapter adapter;

	/**
	 * user and circle are the same object, so checking circle also covers user.getUserId().
	 */
	Circle user;

	private final Circle circle;

	UserInfoClickListener(OnedayMessageAdapter onedayMessageAdapter,
			Circle circle) {
		this.adapter = onedayMessageAdapter;
		this.circle = circle;
		this.user = circle;
	}

	public void onClick(View v) {
		if ((circle != null)) {
			Message msg = adapter.callback.obtainMessage();
			msg.what = 9;
			msg.obj = user.getUserId();
			adapter.callback.sendMessage(msg);
		}
	}
}
