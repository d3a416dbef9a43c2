/*
 * Runs 1000 ms after a pull-up: it resets page to 1, reloads the follow list and ends the pull
 * animation.
 */
package com.veldalin.clock.fragment;

class FollowLoadMoreTask implements Runnable {
    final FollowFragment owner;

    FollowLoadMoreTask(FollowFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.page = 1;
        owner.loadData();
        owner.refreshView.onRefreshComplete();
    }
}
