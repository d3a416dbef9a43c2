/*
 * Handles a couple broadcast for an activity. When the intent names a sender, it opens the receive
 * dialog only if the request time is newer than the last time stored for that sender. It then
 * saves the request as a state "0" entry with the current user as receiver.
 */
package com.veldalin.clock.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldalin.clock.activity.CoupleReceiveDialogActivity;
import com.veldalin.clock.bean.CoupleStateBean;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;

class CoupleBroadcastReceiver extends BroadcastReceiver {
	final BaseActivity activity;

	CoupleBroadcastReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String senduserid = "";
		String cptime = "";
		if (intent.hasExtra("couple_send")) {
			senduserid = intent.getStringExtra("couple_send");
		}
		if (intent.hasExtra("couple_time")) {
			cptime = intent.getStringExtra("couple_time");

		}

		// A broadcast without a couple_send extra leaves the sender blank and is ignored entirely.
		if (!ClockHelper.isBlank(senduserid)) {
			AppLogger
					.logDebug("test_log1",
							"couple : 4444 : base broadcast broadcast ");
			String otime = activity.settings.getLastCoupleTime(senduserid,
					"0");
			// Times compare as strings, so "20" sorts after "19" but "9" also sorts after "10";
			// both must share one fixed-width format.
			if (!ClockHelper.isBlank(cptime)
					&& (ClockHelper.isBlank(otime) || cptime.compareTo(otime) > 0)) {
				Intent intent2 = new Intent(activity.context,
						CoupleReceiveDialogActivity.class);
				intent2.putExtra("couple_userid", senduserid);
				activity.context.startActivity(intent2);
				AppLogger
						.logDebug("test_log1",
								"couple : 5555 : base broadcast broadcast : startActivity ");
			}
			// The state is saved even when no dialog opened, such as for a repeated or older time.
			CoupleStateBean cb = new CoupleStateBean();
			cb.setSend(senduserid);
			cb.setCptime(cptime);
			cb.setReceive(activity.app.getUserId());
			cb.setState("0");

			activity.settings.saveCoupleState(cb);
		}

	}
}
