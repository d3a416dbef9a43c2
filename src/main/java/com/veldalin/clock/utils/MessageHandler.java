/*
 * Handles message code 1234 by copying ProximityController's pendingState into lastState and
 * reporting it to its oneDayListener; it ignores other codes.
 */
package com.veldalin.clock.utils;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler{
    final ProximityController owner;

    MessageHandler(ProximityController controller) {
        owner = controller;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 1234:
                owner.lastState = owner.pendingState;
                owner.oneDayListener.onIndexSelected(owner.lastState);
                break;
        }
    }
}
