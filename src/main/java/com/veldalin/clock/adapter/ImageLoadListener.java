/*
 * Image loader callback for a chat row's content image. It tags the image view with the URL when
 * loading starts. Once a usable bitmap arrives, it masks the bitmap through the adapter's
 * maskBitmap with the given radius, shows it, and stores the masked bitmap in the image cache.
 */
package com.veldalin.clock.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.veldalin.clock.manager.ImageCache;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {

	final ChatAdapter owner;
	private final ChatAdapter.ViewHolder holder;
	private final String imageUrl;
	private final int radius;
	private final ImageCache imageCache;
	private final boolean saveToCache;

	ImageLoadListener(ChatAdapter adapter, ChatAdapter.ViewHolder holder,
			String imageUrl, int radius, ImageCache imageCache,
			boolean saveToCache) {
		this.owner = adapter;
		this.holder = holder;
		this.imageUrl = imageUrl;
		this.radius = radius;
		this.imageCache = imageCache;
		this.saveToCache = saveToCache;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		super.onLoadingStarted(imageUri, view);
		// The tag is set on the holder's content image, not on the view argument the loader passes
		// in.
		holder.contentImage.setTag(imageUrl);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		super.onLoadingComplete(imageUri, view, loadedImage);

		// Null or recycled bitmaps are ignored, so the view keeps whatever it showed before.
		if (loadedImage == null) {
			return;
		}

		if (loadedImage.isRecycled()) {
			return;
		}

		Bitmap maskedBitmap = owner.maskBitmap(owner.context, loadedImage, radius);
		holder.contentImage.setImageBitmap(maskedBitmap);
		imageCache.saveBitmap(imageUri, maskedBitmap, true);
	}
}
