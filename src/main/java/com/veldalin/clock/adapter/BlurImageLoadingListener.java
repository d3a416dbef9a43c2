/*
 * Blurs an avatar once it has loaded, then shows it. Only the completion callback does any work;
 * the other three callbacks ignore their events.
 */
package com.veldalin.clock.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.clazz.BulrManager;
import com.veldalin.clock.view.CircularImage;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class BlurImageLoadingListener implements ImageLoadingListener {
	final RecoverListAdapter adapter;

	BlurImageLoadingListener(RecoverListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Only blur when the view is still bound to this image
		if (loadedImage != null && imageUri == view.getTag()) {
			// The bitmap is copied as mutable because Bitmap.setPixels throws on an immutable
			// bitmap. This also leaves the loader's own bitmap untouched.
			Bitmap blurBitmap = loadedImage.copy(loadedImage.getConfig(), true);
			final int w = blurBitmap.getWidth();
			final int h = blurBitmap.getHeight();
			// Pixels are read row by row with stride w, so the array holds w*h ints, e.g.
			// 4,000,000 for a 2000x2000 image.
			final int[] pixels = new int[w * h];
			blurBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
			int[] blurPixels = BulrManager.StackBlur(pixels, w, h, 30);
			blurBitmap.setPixels(blurPixels, 0, w, 0, 0, w, h);
			((CircularImage) view).setImageBitmap(blurBitmap);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
}
