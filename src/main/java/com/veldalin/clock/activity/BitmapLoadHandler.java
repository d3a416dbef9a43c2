/*
 * Shows a decoded bitmap in the ImageView given at construction and hides the activity's progress
 * bar if it is still visible. It reacts only to what code 0 with the bitmap in obj, the shape of
 * message BitmapLoadThread sends, and ignores every other code.
 */
package com.veldalin.clock.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

class BitmapLoadHandler extends Handler {

    private final ImageView imageView;
    final ChatPicBrowseActivity activity;

    BitmapLoadHandler(ChatPicBrowseActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:

                Bitmap newBitmap = (Bitmap) msg.obj;

                imageView.setImageBitmap(newBitmap);

                // The null check covers an activity with no progress bar, and isShown skips a bar
                // that is already hidden.
                if (activity.progressBar != null && activity.progressBar.isShown()) {
                    activity.progressBar.setVisibility(View.GONE);
                }

                break;

            default:
                break;
        }
    }
}
