/*
 * Turns a poll timeout into an empty message 0 on OnedayEditerActivity's uploadHandler. That
 * handler deals with the timeout on its own thread. A strong reference to the activity is kept for
 * as long as this callback lives.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.listener.PollTimeoutListener;

/**
 * A timed-out wait for the photo upload is handed to the editor's timeout handler.
 */
class EditerPollTimeoutCallback implements PollTimeoutListener
{
    final OnedayEditerActivity activity;

    EditerPollTimeoutCallback(OnedayEditerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTimeout()
    {
        activity.uploadHandler.sendEmptyMessage(0);
    }
}
