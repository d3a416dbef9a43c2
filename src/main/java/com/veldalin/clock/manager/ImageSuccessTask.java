/*
 * Runs on the cache's handler after a successful load and hands the decoded bitmap, path and
 * request id to the callback.
 */
package com.veldalin.clock.manager;

import android.widget.ImageView;

class ImageSuccessTask implements Runnable {

    final ImageLoadThread loader;
    private final ImageCache.ImageCallback callback;
    private final ImageView view;
    private final String path;
    private final int requestId;

    ImageSuccessTask(ImageLoadThread loader,ImageCache.ImageCallback callback,ImageView view,String path,int requestId){
        this.loader = loader;
        this.callback = callback;
        this.view = view;
        this.path = path;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // No null check is needed, because ImageLoadThread posts this task only when the callback
        // is non-null.
        callback.onImageLoaded(view, loader.bitmap, path, requestId);
    }
}
