/*
 * On a click, sends message 0 carrying the circle's subject id to the owning adapter's callback
 * handler.
 */
package com.veldalin.clock.adapter;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.veldalin.clock.bean.Circle;

class SubjectClickListener implements OnClickListener {
	final OnedayMessageAdapter owner;
	private final Circle circle;

	SubjectClickListener(OnedayMessageAdapter owner, Circle circle) {
		super();
		this.owner = owner;
		this.circle = circle;
	}

	@Override
	public void onClick(View v) {
		// obtainMessage returns a message already targeted at callback.
		Message msg = owner.callback.obtainMessage();
		msg.obj = circle.getSubjectId();
		msg.what = 0;
		owner.callback.sendMessage(msg);
	}
}
