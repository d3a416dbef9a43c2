/*
 * Saves each successfully loaded gift image to the "wakeycache/img" folder under the app context,
 * named by gift id with a .png suffix; e.g. gift id 12 becomes 12.png. Failure and cancellation do
 * nothing.
 */
package com.veldalin.clock.task;

import android.graphics.Bitmap;
import android.view.View;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.GetGiftBean;
import com.veldalin.clock.utils.ImageFileUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class GiftImageLoadListener extends SimpleImageLoadingListener {
    private final GetGiftBean gift;
    final GiftListTask task;

    GiftImageLoadListener(GiftListTask task, GetGiftBean gift) {
        super();
        this.task = task;
        this.gift = gift;
    }


    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        super.onLoadingComplete(imageUri, view, bitmap);
        // Missing or recycled bitmaps are skipped, since their pixels can no longer be written
        // out.
        if (bitmap != null && !bitmap.isRecycled()) {
            ImageFileUtils.saveBitmap(MyApplication.getInstance().getContext(),
                    bitmap, "wakeycache/img", gift.getGiftId() + ".png");
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
