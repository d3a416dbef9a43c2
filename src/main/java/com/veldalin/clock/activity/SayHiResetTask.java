/*
 * Runnable that restarts the SayHi list: it resets page to 1, reloads 30 items from offset 0 and
 * ends the pull-to-refresh indicator.
 */
package com.veldalin.clock.activity;

class SayHiResetTask implements Runnable
{

    final SayHiActivity activity;

    SayHiResetTask(SayHiActivity sayhiactivity)
    {
        activity = sayhiactivity;
    }

    @Override
    public void run()
    {
        activity.page = 1;
        activity.loadSayHiList(0, 30);
        activity.refreshView.onRefreshComplete();
    }
}
