/*
 * Copies the list's scroll state into the fragment's scrollState field; the handler checks that
 * field so that progress redraws touch views only while the list is idle.
 */
package com.veldalin.clock.fragment;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener {

    final OnedayFriendFragment owner;

    ScrollStateListener(OnedayFriendFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        owner.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
