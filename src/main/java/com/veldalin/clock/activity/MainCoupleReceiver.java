/*
 * Handles couple broadcasts for MainActivity. It reads the sender and couple time from the intent.
 * When the time is newer than the stored last couple time for that sender, it opens
 * CoupleReceiveDialogActivity. In every case where a sender is present, it saves a CoupleStateBean
 * with state "0".
 */
package com.veldalin.clock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldalin.clock.bean.CoupleStateBean;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;

class MainCoupleReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainCoupleReceiver(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both default to empty, so a missing extra counts as blank.
        String send = "";
        String cptime = "";
        if (intent.hasExtra("couple_send")) {
            send = intent.getStringExtra("couple_send");
        }
        if (intent.hasExtra("couple_time")) {
            cptime = intent.getStringExtra("couple_time");
        }

        if (!ClockHelper.isBlank(send)) {
            AppLogger.logDebug("test_log1", "couple : 2222 : main broadcast broadcast ");

            // "0" is passed as the default for a sender with no stored time.
            String oldCpt = activity.dataStore.getLastCoupleTime(send, "0");

            // The times are compared as strings; for example, "1700000100" against a stored
            // "1700000000" gives a positive result, so the dialog opens, while an equal time does
            // not.
            if (!ClockHelper.isBlank(cptime)
                    && (ClockHelper.isBlank(oldCpt) || cptime.compareTo(oldCpt) > 0)) {
                Intent coupleIntent= new Intent(activity.context, CoupleReceiveDialogActivity.class);
                coupleIntent.putExtra("couple_userid", send);
                activity.context.startActivity(coupleIntent);
                AppLogger.logDebug("test_log1", "couple : 3333 : main broadcast broadcast : startActivity ");
            }

            // The state is saved even when the dialog was skipped, which records this sender and
            // time with the current user as receiver.
            CoupleStateBean coupleState = new CoupleStateBean();
            coupleState.setSend(send);
            coupleState.setCptime(cptime);
            coupleState.setReceive(activity.app.getUserId());
            coupleState.setState("0");
            activity.dataStore.saveCoupleState(coupleState);
        }
    }
}
