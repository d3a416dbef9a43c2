/*
 * Plays the topic screen's start animation when onStart is called; onStop leaves everything
 * unchanged.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.listener2.StartStopListener;

class TopicActivityListener implements StartStopListener
{
    final OnedayTopicActivity activity;

    TopicActivityListener(OnedayTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onStart()
    {
        activity.playStartAnimation();
    }

    @Override
    public void onStop()
    {
    }
}
