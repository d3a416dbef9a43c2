/*
 * Reacts to a connection timeout. It closes the shared loading dialog if one exists, shows a short
 * timeout toast, and marks the activity's onedayLoader as timed out when that loader is set.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldalin.clock.R;
import com.veldalin.clock.view.LoadingDialog;

class PersonInfoTimeoutHandler extends Handler {
	final PersonInfoActivity personInfoActivity;

	PersonInfoTimeoutHandler(PersonInfoActivity personinfoactivity) {
		super();
		personInfoActivity = personinfoactivity;
	}

	@Override
	public void handleMessage(Message message) {
		if(LoadingDialog.getDialog()!=null)
			LoadingDialog.getDialog().dismiss();
		Toast.makeText(personInfoActivity, R.string.conn_time_out, Toast.LENGTH_SHORT).show();
		// onedayLoader can be null here, and in that case only the dialog and the toast are
		// handled.
		if(personInfoActivity.onedayLoader!=null){
			personInfoActivity.onedayLoader.setTimedOut(true);
		}
	}
}
