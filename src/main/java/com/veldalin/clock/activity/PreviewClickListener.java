/*
 * Opens the photo preview screen at the current photo index and marks the detail screen for
 * reloading.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.view.View;

class PreviewClickListener implements View.OnClickListener {

    final OnedayDetailActivity activity;

    PreviewClickListener(OnedayDetailActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        Intent _intent = new Intent(activity.activity, OnedayPreviewActivity.class);
        _intent.putExtra("currIndex", activity.pageIndex);
        activity.startActivity(_intent);
        activity.playImagePreviewAnimation();
        // needReload is set after the preview is launched, so the flag is in place by the time the
        // user returns.
        activity.needReload = true;
    }
}
