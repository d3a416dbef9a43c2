/*
 * Click handler that sends the circle's subject id to the adapter's callback handler as a message
 * with what 0.
 */
package com.veldalin.clock.adapter;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.veldalin.clock.bean.Circle;

class CircleSubjectClickListener implements OnClickListener  {

	private final Circle circle;
	final OnedayMessageAdapter host;

	CircleSubjectClickListener(OnedayMessageAdapter host, Circle circle) {
		this.host = host;
		this.circle = circle;
	}

	@Override
	public void onClick(View v) {
		// obtainMessage takes a pooled Message whose target is already this callback handler.
		Message msg = host.callback.obtainMessage();
		msg.obj = circle.getSubjectId();
		msg.what = 0;
		host.callback.sendMessage(msg);
	}

}
