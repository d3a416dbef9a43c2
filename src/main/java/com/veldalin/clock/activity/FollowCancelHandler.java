/*
 * Reports the outcome of an unfollow request with a short toast. What 0 shows the success string
 * and sets canFollow to true, what 1 shows the failure string and sets it to false, and other
 * codes are ignored.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handler for unfollow request results.
 */
class FollowCancelHandler extends Handler {
    final ChatClientActivity activity;

    FollowCancelHandler(ChatClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Toast.makeText(activity, R.string.follow_cancel_success,
                        Toast.LENGTH_SHORT).show();
                activity.canFollow = true;
                break;
            case 1:
                Toast.makeText(activity, R.string.follow_cancel_fail,
                        Toast.LENGTH_SHORT).show();
                activity.canFollow = false;
                break;
            default:
                break;
        }
    }

}
