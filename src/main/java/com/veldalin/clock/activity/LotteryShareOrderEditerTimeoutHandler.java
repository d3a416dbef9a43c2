/*
 * Handles a send timeout for the editor, whatever the message code: it dismisses the loading
 * dialog, shows the timeout toast and, if a send task exists, marks that task with
 * setTimedOut(true).
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldalin.clock.R;
import com.veldalin.clock.view.LoadingDialog;

class LotteryShareOrderEditerTimeoutHandler extends Handler {

	final LotteryShareOrderEditerActivity activity;

	LotteryShareOrderEditerTimeoutHandler(LotteryShareOrderEditerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (LoadingDialog.getInstance() != null) {
			LoadingDialog.getInstance().dismiss();
		}
		Toast.makeText(activity, R.string.conn_time_out, Toast.LENGTH_SHORT).show();

		if (activity.sendTask != null) {
			activity.sendTask.setTimedOut(true);
		}
	}
}
