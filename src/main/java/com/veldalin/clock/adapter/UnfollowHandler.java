/*
 * On message 0 from the unfollow confirmation, checks the network and starts CoupleStateUpdateTask
 * with the Circle's user id and "1". Results go to the adapter's downloadHandler, and other codes
 * are ignored.
 */
package com.veldalin.clock.adapter;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.task.CoupleStateUpdateTask;
import com.veldalin.clock.utils.NetworkUtils;

class UnfollowHandler extends Handler {
    final UnfollowDialogListener parent;
    private final Circle circle;

    UnfollowHandler(UnfollowDialogListener parent, Circle circle) {

        super();
        this.parent = parent;
        this.circle = circle;

    }

    public void handleMessage(Message message) {
	switch (message.what) {
	case 0:
		if (NetworkUtils.checkNetworkWithToast(parent.adapter.context)) {
			new CoupleStateUpdateTask(parent.adapter.downloadHandler)
				.execute(new String[] {circle.getUserId(), "1" });
		}
	    break;
	}
    }
}
