package com.veldalin.clock.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Click listener when user taps on an image in the grid.
 */
class ImageGridItemClickListener implements AdapterView.OnItemClickListener {
    final ChatImageGridActivity activity;

    ImageGridItemClickListener(ChatImageGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A tap only redraws the grid, so selection state must already have been changed by the
        // adapter.
        activity.imageAdapter.notifyDataSetChanged();
    }
}
