/*
 * Maps start and stop events to the lottery screen's zoom-in and preview transitions.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.listener2.StartStopListener;

class LotteryActionListener implements StartStopListener {
    final LotteryActivity activity;

    LotteryActionListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        this.activity.startZoomIn();
    }

    @Override
    public void onStop() {
        this.activity.applyPreviewTransition();
    }
}
