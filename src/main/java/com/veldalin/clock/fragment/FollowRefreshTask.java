/*
 * Runs 100 ms after a pull-down: it advances page by one, sets needsScroll and reloads the follow
 * list.
 */
package com.veldalin.clock.fragment;

class FollowRefreshTask implements Runnable {
    final FollowFragment owner;

    FollowRefreshTask(FollowFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.page++;
        owner.needsScroll = true;
        owner.loadData();
    }
}
