package com.veldalin.clock.activity;

import com.veldalin.clock.adapter.ImageGridAdapter;

/**
 * Forwards count changes from the image grid adapter to the activity.
 */
class ImageDeleteCallback implements ImageGridAdapter.OnCountChangedListener {
    /**
     * Each count change from the adapter is forwarded to the activity as a delete signal.
     */
    final ChatImageGridActivity activity;

    ImageDeleteCallback(ChatImageGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountChanged(int count) {
        activity.handleImageDeleteSignal(count);
    }
}
