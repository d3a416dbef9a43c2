/*
 * Records each scroll state change of the alarm list into the activity's position field; onScroll
 * does nothing.
 */
package com.veldalin.clock.activity;

import android.widget.AbsListView;

class AlarmBadScrollListener implements AbsListView.OnScrollListener {
    final AlarmBadActivity alarmActivity;

    AlarmBadScrollListener(AlarmBadActivity activity){
        alarmActivity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Receives the AbsListView SCROLL_STATE constant (idle, touch scroll or fling), not an
        // item index.
        alarmActivity.position = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
