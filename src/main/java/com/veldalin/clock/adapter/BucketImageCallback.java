/*
 * Receives bitmaps loaded by ImageCache for the bucket list and sets each one on its ImageView
 * only while that view still asks for the same image.
 */
package com.veldalin.clock.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.veldalin.clock.manager.ImageCache;

class BucketImageCallback implements ImageCache.ImageCallback {
	final ImageBucketAdapter adapter;

	BucketImageCallback(ImageBucketAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(ImageView imageView, Bitmap bitmap,
			Object... params) {
		if (imageView == null || bitmap == null) {
			Log.e(adapter.logTag, "callback, bmp null");
			return;
		}
		String path = (String)params[0];
		// params[0] is compared with the path stored as the view's tag in getView; a recycled row
		// now showing another bucket fails this check and keeps its current image.
		if (path == null || !path.equals((String)imageView.getTag())) {
			Log.e(adapter.logTag, "callback, bmp not match");
			return;
		}
		imageView.setImageBitmap(bitmap);
	}

}
