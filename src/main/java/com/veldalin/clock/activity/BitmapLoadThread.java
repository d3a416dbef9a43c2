/*
 * Fetches a bitmap for one path over HTTP on its own thread, stores it in the given ImageCache
 * under that same path, and then posts it to the handler as what 0 with the bitmap in obj, so the
 * view update runs on the handler's looper.
 */
package com.veldalin.clock.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.manager.ImageCache;
import com.veldalin.clock.utils.HttpUtils;

class BitmapLoadThread extends Thread {

    final ChatPicBrowseActivity activity;
    private final String path;
    private final ImageCache cache;
    private final Handler handler;

    BitmapLoadThread(ChatPicBrowseActivity activity, String path, ImageCache cache,
                       Handler handler) {
        this.activity = activity;
        this.path = path;
        this.cache = cache;
        this.handler = handler;
    }

    @Override
    public void run() {
        Bitmap newBitmap = HttpUtils.loadBitmap(path);
        cache.saveBitmap(path, newBitmap, false);
        Message msg = handler.obtainMessage(0, newBitmap);
        handler.sendMessage(msg);

    }
}
