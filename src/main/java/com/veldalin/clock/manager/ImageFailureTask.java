/*
 * Runs on the cache's handler after a failed load and tells the callback, if one is set, that no
 * bitmap arrived, passing back the request id.
 */
package com.veldalin.clock.manager;

import android.widget.ImageView;

class ImageFailureTask implements Runnable {
    final ImageLoadThread loader;
    private final ImageCache.ImageCallback callback;
    private final ImageView view;
    private final int requestId;

    ImageFailureTask(ImageLoadThread loader,ImageCache.ImageCallback callback,ImageView view,int requestId){
        this.loader = loader;
        this.callback = callback;
        this.view = view;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onImageLoaded(view, null, null, requestId);
        }
    }
}
