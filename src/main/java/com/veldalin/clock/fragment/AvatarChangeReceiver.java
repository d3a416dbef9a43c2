/*
 * Redraws the message list's title-bar avatar when a broadcast arrives, then shows or hides its
 * container from the intent's visibility extra, working directly on the fragment's views.
 */
package com.veldalin.clock.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Receiver to refresh avatar on left side menu.
 */
class AvatarChangeReceiver extends BroadcastReceiver {
    final MessageListFragment fragment;

    AvatarChangeReceiver(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.loadLeftAvatar();
        if (fragment.leftImage == null || fragment.leftImageLayout == null) {
            return;
        }
        // A missing extra counts as visible; only an explicit false hides the layout.
        boolean showLeftImage = intent.hasExtra("left_image_visible") ?
                        intent.getBooleanExtra("left_image_visible", true) :
                        true;
        if (showLeftImage) {
            fragment.leftImageLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.leftImageLayout.setVisibility(View.GONE);
        }
    }
}
