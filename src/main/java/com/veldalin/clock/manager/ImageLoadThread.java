/*
 * Decodes an image file off the main thread, then posts a success or failure task to the cache's
 * handler.
 */
package com.veldalin.clock.manager;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.veldalin.clock.utils.ImageUtils;

class ImageLoadThread extends Thread {
    Bitmap bitmap = null;
    final ImageCache cache;
    private final ImageView view;
    private final String path;
    private final ImageCache.ImageCallback callback;

    private final int requestId;

    ImageLoadThread(ImageCache cache, String path, ImageCache.ImageCallback callback, ImageView view, int requestId) {
        this.cache = cache;
        this.path = path;
        this.callback = callback;
        this.view = view;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        try{
            // Decodes the file at a sampled size for a 256 by 256 target.
            bitmap = ImageUtils.decodeSampledFile(path, 256, 256, null);
            // A positive EXIF rotation is applied so that the image displays upright.
            int rotation = ImageUtils.readExifRotation(path);
            if(rotation > 0){
                bitmap = ImageUtils.rotateBitmap(rotation, bitmap);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Success needs both a callback and a bitmap. A missing callback also goes to the failure
        // path, which does nothing without a callback.
        if (callback != null && bitmap != null) {
            cache.putBitmap(path, bitmap);
            cache.handler.post(new ImageSuccessTask(this, callback, view, path, requestId));
        } else {
            cache.handler.post(new ImageFailureTask(this, callback, view, requestId));
        }
    }
}
