/*
 * Handles message code 0 by recording that the should-know screen was shown, opening
 * ShouldKnowActivity and notifying the owner's listener. All other message codes are ignored.
 */
package com.veldalin.clock.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.android.superdeskclock.AlarmHelper;
import com.veldalin.clock.activity.ShouldKnowActivity;

class ShouldKnowHandler extends Handler {
    final AlarmFragment owner;

    ShouldKnowHandler(AlarmFragment fragment) {
        this.owner = fragment;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The shown flag is written before the activity launch is requested.
                AlarmHelper.markShouldKnowShown(this.owner.context);
                Intent newIntent = new Intent(this.owner.context, ShouldKnowActivity.class);
                this.owner.context.startActivity(newIntent);
                if (this.owner.listener != null) {
                    this.owner.listener.onStart();
                }
            // Case 0 falls through into this empty default, so nothing more runs after the
            // listener call.
            default:
        }
    }
}
