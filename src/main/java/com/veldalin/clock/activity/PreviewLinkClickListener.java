/*
 * Opens the photo preview screen at the current photo index and marks the detail screen for
 * reloading, exactly as PreviewClickListener does.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.view.View;

class PreviewLinkClickListener implements View.OnClickListener {

    final OnedayDetailActivity activity;

    PreviewLinkClickListener(OnedayDetailActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        Intent intent = new Intent(activity.activity, OnedayPreviewActivity.class);
        intent.putExtra("currIndex", activity.pageIndex);
        activity.startActivity(intent);
        activity.playImagePreviewAnimation();
        // Set after launching so the flag is already in place when the detail screen is shown
        // again.
        activity.needReload = true;
    }
}
