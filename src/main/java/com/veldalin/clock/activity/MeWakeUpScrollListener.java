/*
 * Tracks the scroll state of MeWakeUpActivity's list in activity.scrollState, which
 * MeWakeUpProgressHandler checks before redrawing rows; per-frame scroll positions are ignored.
 */
package com.veldalin.clock.activity;

import android.widget.AbsListView;

class MeWakeUpScrollListener implements AbsListView.OnScrollListener {
    final MeWakeUpActivity activity;

    MeWakeUpScrollListener(MeWakeUpActivity meWakeUpActivity){
        activity = meWakeUpActivity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.scrollState = scrollState;
    }

}
