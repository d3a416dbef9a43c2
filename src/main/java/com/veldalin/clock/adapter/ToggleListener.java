/*
 * Forwards a ringtone switch change to the adapter's handler. It sends what 17 when switched on
 * and 18 when switched off, with the row position in arg1.
 */
package com.veldalin.clock.adapter;

import android.os.Message;
import android.widget.CompoundButton;

/**
 * 铃声开关
 *
 */
class ToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final ChatAdapter parent;
    private final int position;

    ToggleListener(ChatAdapter parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Message msg = parent.handler.obtainMessage();
        msg.arg1 = position;
        if(isChecked) {
            msg.what = 17;
        }else {
            msg.what = 18;
        }
        parent.handler.sendMessage(msg);
    }
}
