/*
 * Shows a toast on MainActivity for the result of a ringtone share, delivered by the
 * "android.intent.action.xmpp.shareringtone" broadcast.
 */
package com.veldalin.clock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.veldalin.clock.R;

class RingtoneShareResultReceiver  extends BroadcastReceiver{
    final MainActivity activity;

    RingtoneShareResultReceiver(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if("android.intent.action.xmpp.shareringtone".equals(intent.getAction())){
            Bundle ex = intent.getExtras();
            // getInt returns 0 when the key is missing, so a missing result shows the failure
            // toast; 1 shows success, 2 shows the version-too-low message, and other codes show
            // nothing.
            int result = ex.getInt("share_result");
            if(1==result){
                Toast.makeText(activity.context, R.string.shared_success, Toast.LENGTH_SHORT).show();
            }else if(0==result){
                Toast.makeText(activity.context, R.string.shared_failed, Toast.LENGTH_SHORT).show();
            }else if(2==result){
                Toast.makeText(activity.context, R.string.shared_ringtone_version_low, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
