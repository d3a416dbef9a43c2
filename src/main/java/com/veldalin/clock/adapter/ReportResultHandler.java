/*
 * Shows a short toast for a report result: what 0 gives the success text, what 1 the failure text,
 * and other values are ignored.
 */
package com.veldalin.clock.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldalin.clock.activity.R;

class ReportResultHandler extends Handler {
	final OnedayMessageAdapter owner;
	
	ReportResultHandler(OnedayMessageAdapter onedayMessageAdapter) {
		super();
		this.owner = onedayMessageAdapter;
	}

	@Override
	public void handleMessage(Message msg) {
		// The toast is built with the owning adapter's context.
		switch (msg.what) {
		case 0:
			Toast.makeText(owner.context, R.string.oneday_subject_report_success, Toast.LENGTH_SHORT).show();
			break;

		case 1:
			Toast.makeText(owner.context, R.string.oneday_subject_report_failed, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
