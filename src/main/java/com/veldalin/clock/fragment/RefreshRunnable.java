/*
 * Resets the message list to page 1, loads its first 30 rows, then ends the pull-to-refresh
 * indicator.
 */
package com.veldalin.clock.fragment;

class RefreshRunnable implements Runnable {

    final MessageListFragment fragment;

    RefreshRunnable(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.currentPage = 1;
        this.fragment.loadMessages(0, 30);
        this.fragment.refreshView.onRefreshComplete();
    }
}
