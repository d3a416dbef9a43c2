/*
 * Receives scroll events from a list or grid on AlarmBoutiqueActivity and copies each new scroll
 * state into the activity's pageIndex field; per-frame scroll positions are ignored.
 */
package com.veldalin.clock.activity;

import android.widget.AbsListView;

class AlarmBoutiqueScrollListener implements AbsListView.OnScrollListener {
    final AlarmBoutiqueActivity activity;

    AlarmBoutiqueScrollListener(AlarmBoutiqueActivity aba){
        activity = aba;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The value stored is the scroll state code passed in here, not an item position.
        activity.pageIndex = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }
}
