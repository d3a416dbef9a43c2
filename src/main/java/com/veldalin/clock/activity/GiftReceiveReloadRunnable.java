package com.veldalin.clock.activity;

import com.veldalin.clock.utils.NetworkUtils;

class GiftReceiveReloadRunnable implements Runnable {
    final GiftReceiveActivity activity;

    GiftReceiveReloadRunnable(GiftReceiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Marks the fetch as load-more so the result handler scrolls and resets the flag. Offline,
        // loadGifts sends nothing, so the page stays.
        if (NetworkUtils.isNetworkAvailable(this.activity)) {
            this.activity.page++;
            this.activity.loadingMore = true;
        }
        this.activity.loadGifts();
    }
}
