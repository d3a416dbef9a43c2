/*
 * Records the list's latest scroll state in the owning SquareFragment; scroll position callbacks
 * do nothing.
 */
package com.veldalin.clock.fragment;

import android.widget.AbsListView;

class ScrollStateListener2 implements AbsListView.OnScrollListener {
    final SquareFragment owner;

    ScrollStateListener2(SquareFragment fragment) {
        this.owner = fragment;
    }

    public void onScrollStateChanged(AbsListView arg0, int arg1) {
        // Stores one of AbsListView's idle, touch-scroll or fling state constants.
        this.owner.scrollState = arg1;
    }

    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
    }
}
