/*
 * Handles the auth broadcast for MainActivity by reading an AuthBean from the "auth_bean" extra. A
 * state of 1, 2 or 3 opens the activity's error dialog with that state and the bean's login id.
 * Separately, if the bean marks a couple request as received, CoupleReceiveDialogActivity is
 * opened for the couple user.
 */
package com.veldalin.clock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldalin.clock.bean.AuthBean;
import com.veldalin.clock.utils.AppLogger;

class MainAuthReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainAuthReceiver(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AuthBean authBean = (AuthBean) intent
                .getSerializableExtra("auth_bean");
        // With no bean in the intent, the receiver does nothing.
        if (authBean != null) {
            // Each of the three states passes its own number to showErrorDialog; any other state
            // skips the dialog.
            switch (authBean.getState()) {
                case 1:
                    activity.showErrorDialog(1,
                            authBean.getLoginId());
                    break;
                case 2:
                    activity.showErrorDialog(2,
                            authBean.getLoginId());
                    break;
                case 3:
                    activity.showErrorDialog(3,
                            authBean.getLoginId());
                    break;
                default:
                    break;
            }

            // This check runs whatever the state, so one broadcast can show both the error dialog
            // and the couple dialog.
            if (authBean.isCoupleReceive()) {
                Intent coupleIntent= new Intent(activity.context, CoupleReceiveDialogActivity.class);
                coupleIntent.putExtra("couple_userid", authBean.getCpUser());
                activity.context.startActivity(coupleIntent);
                AppLogger.logDebug("test_log1", "couple : 6666 : Auth Broadcast Receiver ");
            }
        }
    }
}
