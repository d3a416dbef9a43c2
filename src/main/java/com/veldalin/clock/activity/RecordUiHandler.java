/*
 * Applies UI steps on the handler's thread. Message 0 reveals the activity's content view. Message
 * 1 switches to the recording layout first and then enters state 0.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * ui handler
 */
class RecordUiHandler extends Handler {
    final RecordMainActivity activity;

    RecordUiHandler(RecordMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.contentView.setVisibility(View.VISIBLE);
                break;
            case 1:
                activity.showRecordingUi();
                activity.enterState(0);
                break;
            default:
                break;
        }
    }
}
