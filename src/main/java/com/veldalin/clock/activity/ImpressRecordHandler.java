/*
 * Handles no message codes of its own; every message falls through to Handler's default handling.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

class ImpressRecordHandler extends Handler {
    final ImpressRecordActivity activity;

    ImpressRecordHandler(ImpressRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        }
    }
}
