/*
 * Sends message 9 with the Circle's user id to the adapter's callback when an avatar is tapped.
 * Nothing is sent if the Circle is null.
 */
package com.veldalin.clock.adapter;

import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.Circle;

class AvatarClickListener implements View.OnClickListener {
	final OnedayMessageAdapter adapter;
	/**
	 * user refers to the same object as circle, so the null check on circle also guards the
	 * getUserId call.
	 */
	Circle user;
	private final Circle circle;

	AvatarClickListener(OnedayMessageAdapter onedayMessageAdapter,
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
