/*
 * Timer task that, on each run, sends an empty what-0 message to the activity's onedayHandler, so
 * the work happens on that handler's looper thread instead of the timer thread.
 */
package com.veldalin.clock.activity;

import java.util.TimerTask;

class PersonInfoAnimTimerTask extends TimerTask {
	final PersonInfoActivity personInfoActivity;

    PersonInfoAnimTimerTask(final PersonInfoActivity personinfoactivity) {
        super();
        personInfoActivity = personinfoactivity;
    }

    @Override
    public void run() {
        personInfoActivity.onedayHandler.sendEmptyMessage(0);
    }
}
