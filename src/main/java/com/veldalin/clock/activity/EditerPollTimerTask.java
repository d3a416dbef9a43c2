package com.veldalin.clock.activity;

import java.util.TimerTask;

/** 定时向轮询Handler发送消息 */
class EditerPollTimerTask extends TimerTask
{
    final OnedayEditerActivity activity;

    EditerPollTimerTask(OnedayEditerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // This runs on the Timer's thread; sending through uploadHandler moves the work onto that
        // handler's thread.
        activity.uploadHandler.sendEmptyMessage(0);
    }

}
