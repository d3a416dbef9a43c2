/*
 * Runnable that moves the SayHi list to the next page and asks the activity to load it.
 */
package com.veldalin.clock.activity;

class SayHiCountdownTask implements Runnable
{

    final SayHiActivity activity;

    SayHiCountdownTask(SayHiActivity sayhiactivity)
    {
        activity = sayhiactivity;
    }

    @Override
    public void run()
    {
        // Load the next page of greetings.
        activity.page++;
        // The refreshing flag is set before the load starts; the page number is turned into an
        // offset by pageToOffset, and 30 items are requested.
        activity.refreshing = true;
        int i = activity.pageToOffset(activity.page);
        activity.loadSayHiList(i, 30);
    }
}
