/*
 * Handles the head-image broadcast that FindFragment registers in onCreate: it reloads the avatar,
 * then sets the head image's visibility from the optional left_image_visible extra.
 */
package com.veldalin.clock.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class LeftImageReceiver extends BroadcastReceiver
{
    final FindFragment owner;

    LeftImageReceiver(FindFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.refreshLeftHead();
        if (owner.leftImageLayout != null) {
            // A missing extra counts as visible, so only an explicit false hides the image.
            boolean isLeftImgVisible = true;
            if (intent.hasExtra("left_image_visible")) {
                isLeftImgVisible = intent.getBooleanExtra("left_image_visible", true);
            }
            if (isLeftImgVisible) {
                owner.leftImageLayout.setVisibility(View.VISIBLE);
            } else {
                owner.leftImageLayout.setVisibility(View.GONE);
            }
        }
    }
}
