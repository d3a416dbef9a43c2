/*
 * Handles the WeChat bind-success broadcast on MyCoinsWithdrawalBindWxActivity: it shows a success
 * toast, logs the event, and opens MyCoinsWithdrawalFollowWxActivity through ActivityNavigator.
 */
package com.veldalin.clock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.veldalin.clock.R;
import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.utils.AppLogger;

class WithdrawalBindWxReceiver extends BroadcastReceiver {

    final MyCoinsWithdrawalBindWxActivity activity;

    WithdrawalBindWxReceiver(MyCoinsWithdrawalBindWxActivity bindWxActivity){
        activity = bindWxActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(activity.context, activity.context.getResources().getString(R.string.wechat_bind_success), Toast.LENGTH_SHORT).show();
        AppLogger.logInfo("WXEntryActivity", " MyCoinsWithdrawalBindWxActivity : mWithdrawalBindwxReceiver : onReceive ");
        // The intent is not read, so any broadcast delivered here counts as a successful bind.
        ActivityNavigator.getInstance().open(activity,
                MyCoinsWithdrawalFollowWxActivity.class, true);
    }
}
