/*
 * Runs 1000 ms after a pull-up: it resets page to 1, reloads the friends list and ends the pull
 * animation.
 */
package com.veldalin.clock.fragment;

class FriendLoadMoreTask implements Runnable {
    final FriendListFragment owner;

    FriendLoadMoreTask(FriendListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.page = 1;
        owner.loadData();
        owner.refreshView.onRefreshComplete();
    }
}
