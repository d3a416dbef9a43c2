package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.veldalin.clock.bean.WakeUpBean;

/**
 * Handles a tap in a dialog about one wake-up entry. It closes the dialog, then opens one of two
 * impression screens, chosen by the entry's add-tag flag, and passes the entry under
 * "impress_alarm_info".
 */
class WakeUpMeImpressClickListener implements View.OnClickListener {

	final WakeUpMeActivity activity;
	private final AlertDialog dialog;
	private final WakeUpBean bean;

	WakeUpMeImpressClickListener(WakeUpMeActivity activity, AlertDialog dialog,
			WakeUpBean bean) {
		this.activity = activity;
		this.dialog = dialog;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent impressIntent = null;
		// Only the exact string "1" opens ImpressWakeMeActivity. Null, empty or any other value
		// opens ImpressEditActivity, and the constant-first equals cannot throw on null.
		if ("1".equals(bean.getIsAddTag())) {
			impressIntent = new Intent(activity.activity,
					ImpressWakeMeActivity.class);
		} else {
			impressIntent = new Intent(activity.activity,
					ImpressEditActivity.class);
		}
		impressIntent.putExtra("impress_alarm_info", bean);
		activity.startActivity(impressIntent);
		activity.playStartAnimation();
	}
}
