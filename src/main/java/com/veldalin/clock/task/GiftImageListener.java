package com.veldalin.clock.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.GetGiftBean;
import com.veldalin.clock.utils.ImageFileUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Caches each loaded gift image to disk under the gift's id so it can be reused later.
 */
class GiftImageListener extends SimpleImageLoadingListener  {
    
    final DataSyncManager loader;
    private final GetGiftBean gift;

    GiftImageListener(DataSyncManager loader, GetGiftBean gift) {
        this.loader = loader;
        this.gift = gift;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {}

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        super.onLoadingComplete(imageUri, view, bitmap);
        // Recycled bitmaps are skipped because they can no longer be written out.
        if (bitmap != null && !bitmap.isRecycled()) {
            Context context = MyApplication.getInstance().getContext();
            String fileNameOnly = "wakeycache/img";
            // The file is named by gift id, so a later load of the same gift overwrites the cached
            // file.
            String fileName = gift.getGiftId() + ".png";
            ImageFileUtils.saveBitmap(context, bitmap, fileNameOnly, fileName); // 缓存礼物图片
        }
    }
    
}
