package com.veldalin.clock.activity;

class GiftReceiveReloadRunnable implements Runnable {
    final GiftReceiveActivity activity;

    GiftReceiveReloadRunnable(GiftReceiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Marks the fetch as load-more so the result handler scrolls and resets the flag.
        this.activity.page++;
        this.activity.loadingMore = true;
        this.activity.loadGifts();
    }
}
