/*
 * Applies UI steps on the handler's thread. Message 0 reveals the activity's root view. Message 1
 * switches to the recording layout first and then starts capture with argument 0.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * ui handler
 */
class FutureUiHandler extends Handler{
    final RecordFutureActivity activity;

    FutureUiHandler(RecordFutureActivity activity){
        this.activity =activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
            case 0:
                activity.rootView.setVisibility(View.VISIBLE);
                break;
            case 1:
                activity.showRecordingUi();
                activity.startCapture(0);
                break;
            default:
                break;
        }
    }
}
