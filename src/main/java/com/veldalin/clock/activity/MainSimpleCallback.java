/*
 * A StartStopListener for MainActivity that plays the zoom transition on start and does nothing on
 * stop.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.listener2.StartStopListener;

class MainSimpleCallback implements StartStopListener {
    final MainActivity activity;

    MainSimpleCallback(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onStart() {
        activity.playZoomTransition();
    }

    @Override
    public void onStop() {
    }
}
