/*
 * Receives the result of the blacklist confirmation dialog. On message 0 it checks the network and
 * starts a BlackListTask for the Circle's user, which reports to the adapter's callback.
 */
package com.veldalin.clock.adapter;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.task.BlackListTask;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;

class BlacklistHandler extends Handler {
    final BlacklistDialogListener parent;
    private final Circle circle;

    BlacklistHandler(BlacklistDialogListener parent, Circle circle) {

	super();
	this.parent = parent;
	this.circle = circle;

    }

    /**
     * Any code other than 0 is ignored. With no network, the toast from checkNetworkWithToast is
     * the only effect, and a blank user id starts no task.
     */
    public void handleMessage(Message message) {
	switch (message.what) {
	case 0:
	    if (NetworkUtils.checkNetworkWithToast(parent.adapter.context)) {
		if (!ClockHelper.isBlank(circle.getUserId())) {
		    BlackListTask deleteTask = new BlackListTask(parent.adapter.callback);
		    // The task gets two strings: the target user id and the literal "0".
		    deleteTask.execute(new String[] { circle.getUserId(), "0" });
		}
	    }
	    break;
	}

    }
}
