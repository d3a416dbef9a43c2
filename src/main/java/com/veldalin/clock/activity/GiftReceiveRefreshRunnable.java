/*
 * Loads the next gift page and puts the load-more footer into its refreshing state. The page
 * number is raised whether or not the request can be sent.
 */
package com.veldalin.clock.activity;

class GiftReceiveRefreshRunnable implements Runnable {
    final GiftReceiveActivity activity;

    GiftReceiveRefreshRunnable(GiftReceiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.page++;
        this.activity.loadGifts();
        this.activity.loadMoreView.startRefreshing();
    }
}
