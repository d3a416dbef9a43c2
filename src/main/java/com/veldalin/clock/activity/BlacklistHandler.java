/*
 * Shows a long toast with the wakemeperson_toblack string when what is 17 and ignores every other
 * code. It changes no state, so two code-17 messages simply show the toast twice.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handler for ban user results
 */
class BlacklistHandler extends Handler {
    final ChatClientActivity activity;

    BlacklistHandler(ChatClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 17:
                Toast.makeText(activity.activity, R.string.wakemeperson_toblack,
                        Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
