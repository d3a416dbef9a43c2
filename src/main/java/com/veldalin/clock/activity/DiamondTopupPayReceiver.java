/*
 * Listens for a broadcast during diamond top-up and treats every one it receives as a successful
 * WeChat payment: it shows a toast, then has MyDiamondTopupActivity finish the order.
 */
package com.veldalin.clock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.veldalin.clock.R;
import com.veldalin.clock.utils.AppLogger;

class DiamondTopupPayReceiver extends BroadcastReceiver {
    final MyDiamondTopupActivity activity;

    DiamondTopupPayReceiver(MyDiamondTopupActivity diamondTopupActivity){
        activity = diamondTopupActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(activity.context, activity.context.getResources().getString(R.string.wx_pay_success), Toast.LENGTH_SHORT).show();
        AppLogger.logDebug("test_log1", "MyDiamondTopupActivity : mRefreshWalletReceiver : onReceive ");
        // The intent's contents are never read, so any broadcast delivered to this receiver
        // completes the order.
        activity.finishOrder();
    }
}
