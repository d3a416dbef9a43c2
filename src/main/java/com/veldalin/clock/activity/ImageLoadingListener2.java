/*
 * Handles Universal Image Loader callbacks for one page of the picture browser's adapter. When
 * loading completes with a bitmap that is non-null and not recycled, it records the bitmap on the
 * adapter's activity and shows it in the captured ImageView. Failure and cancellation leave the
 * view as it was.
 */
package com.veldalin.clock.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadingListener2 extends SimpleImageLoadingListener {

    final ChatPictureBrowseActivity1.PictureAdapter holder;
    // The page's own view, set by instantiateItem just before this listener is made.
    final ImageView imageView;

    ImageLoadingListener2(ChatPictureBrowseActivity1.PictureAdapter holder) {
        this.holder = holder;
        // The view is copied at construction, so a later change to holder.imageView does not
        // retarget this listener.
        this.imageView = holder.imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        if (loadedImage != null && !loadedImage.isRecycled()) {
            holder.activity.bitmap = loadedImage;
            imageView.setImageBitmap(loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
