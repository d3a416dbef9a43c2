/*
 * Each row gets its own listener, fixed at bind time to that row's position and tag. A click sends
 * what 0 with the position in arg1 and the tag in obj, the layout ImpressEditViewHandler reads.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.ImpressRes;

class ImpressResClickListener implements View.OnClickListener {
    private final Handler viewHandler;
    private final int position;
    private final ImpressRes resource;

    /**
     * The handler is passed in rather than taken from an activity, so the listener only needs
     * whoever receives the message.
     */
    ImpressResClickListener(Handler handler, int i, ImpressRes impressRes) {
        this.viewHandler = handler;
        this.position = i;
        this.resource = impressRes;
    }

    @Override
    public void onClick(View v) {
        Message msg = this.viewHandler.obtainMessage();
        msg.what = 0;
        msg.arg1 = this.position;
        msg.obj = this.resource;
        this.viewHandler.sendMessage(msg);
    }
}
