/*
 * A TimerTask that posts message 1 to MainActivity's delayHandler on each run, which drives the
 * sync progress ticks.
 */
package com.veldalin.clock.activity;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask{
    final MainProgressHandler outer;

    ProgressTimerTask(MainProgressHandler handler){
        outer = handler;
    }

    @Override
    public void run() {
        // The task runs on the Timer's thread, so the UI work is passed to a handler.
        outer.activity.delayHandler.sendEmptyMessage(1);
    }
}
