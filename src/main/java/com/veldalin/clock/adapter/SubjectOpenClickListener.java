/*
 * Sends message 0 with the Circle's subject id to the adapter's callback unless adapter.stopped is
 * set. When the flag is set, a tap only clears it, so each topic tap in SubjectCallback cancels
 * the next open.
 */
package com.veldalin.clock.adapter;

import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.Circle;

class SubjectOpenClickListener implements View.OnClickListener {
    final OnedayMessageAdapter adapter;
    private final Circle circle;

    SubjectOpenClickListener(OnedayMessageAdapter adapter, Circle circle) {
        this.adapter = adapter;
        this.circle = circle;
    }

    public void onClick(View view) {
        if (adapter.stopped)
            adapter.stopped = false;
        else{
            Message msg = adapter.callback.obtainMessage();
            msg.obj = circle.getSubjectId();
            msg.what = 0;
            adapter.callback.sendMessage(msg);
        }
    }
}
