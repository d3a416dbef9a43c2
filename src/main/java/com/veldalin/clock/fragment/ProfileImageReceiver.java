/*
 * Redraws the alarm fragment's head image from the user's small image URL when a broadcast
 * arrives, then shows or hides its avatar layout from the intent's visibility extra.
 */
package com.veldalin.clock.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.veldalin.clock.utils.CustomImageLoader;

/**
 * Refreshes the user's head image when it changed.
 */
class ProfileImageReceiver extends BroadcastReceiver {
    final AlarmFragment avatarPanel;

    ProfileImageReceiver(AlarmFragment avatarPanel) {
        this.avatarPanel = avatarPanel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without an image view there is nothing to update, so the visibility extra is ignored
        // too.
        if (null == avatarPanel.avatarView) {
            return;
        }
        CustomImageLoader.getInstance().displayImage2(
                avatarPanel.app.getUserId(), avatarPanel.app.getImageUrl("small"),
                avatarPanel.avatarView);

        if (avatarPanel.avatarLayout != null) {
            // A missing extra counts as visible; only an explicit false hides the layout.
            if (intent.hasExtra("left_image_visible") ?
                    intent.getBooleanExtra("left_image_visible", true) :
                    true) {
                avatarPanel.avatarLayout.setVisibility(View.VISIBLE);
            } else {
                avatarPanel.avatarLayout.setVisibility(View.GONE);
            }
        }
    }
}
