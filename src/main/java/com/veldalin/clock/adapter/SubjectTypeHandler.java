/*
 * On message 0, sets subject type "10" on the Circle at the adapter's pending position; that
 * position must be set before the message arrives, and other codes are ignored.
 */
package com.veldalin.clock.adapter;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.Circle;

class SubjectTypeHandler extends Handler {
    final OnedayMessageAdapter adapter;

    SubjectTypeHandler(OnedayMessageAdapter onedayMessageAdapter) {

	super();

	adapter = onedayMessageAdapter;
    }

    public void handleMessage(Message message) {
	switch (message.what) {
	case 0:
	    Circle circle2 = (Circle) adapter.circles.get(adapter.pendingPosition);
	    circle2.setSubjectType("10");
	    break;
	}

    }
}
