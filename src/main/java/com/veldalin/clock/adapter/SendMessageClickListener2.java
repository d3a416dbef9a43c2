/*
 * For the current user's own item, a tap sends empty message 11 to the adapter's callback. For
 * anyone else's non-null Circle, it sends message 9 with the UserSimple's id.
 */
package com.veldalin.clock.adapter;

import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.UserSimple;

class SendMessageClickListener2 implements View.OnClickListener {
	final OnedayMessageAdapter adapter;
	private final boolean isMine;
	private final Circle circle;
	private final UserSimple user;

	SendMessageClickListener2(OnedayMessageAdapter onedayMessageAdapter, boolean isMine, Circle circle,UserSimple user) {
		this.adapter = onedayMessageAdapter;
		this.isMine = isMine;
		this.circle = circle;
		this.user = user;
	}

	public void onClick(View v) {
		if (isMine) {
		    adapter.callback.sendEmptyMessage(11);
		} else if ((circle != null)) {
			Message msg = adapter.callback.obtainMessage();
			msg.what = 9;
			// Only circle is null-checked; the id sent comes from user, which is a separate object
			// passed in.
			msg.obj = user.getUserId();
			adapter.callback.sendMessage(msg);
		}
	}
}
