/*
 * Copies each scroll-state change into the activity's scrollState field for other code there to
 * read.
 */
package com.veldalin.clock.activity;

import android.widget.AbsListView;

class HistoryScrollListener implements AbsListView.OnScrollListener {
    final RecordHistoryActivity activity;

    HistoryScrollListener(RecordHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.scrollState = scrollState;
    }

    /**
     * Left empty, so changes to the visible item range are not tracked.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
