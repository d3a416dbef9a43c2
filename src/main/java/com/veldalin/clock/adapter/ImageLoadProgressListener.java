/*
 * Follows an image load for one row of OnedayMessageAdapter. Starts and failures are logged, and a
 * failure also sends message 23 to the owner's callback. A completed bitmap is applied to the
 * row's image view only if that view still belongs to the same request.
 */
package com.veldalin.clock.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.veldalin.clock.utils.AppLogger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadProgressListener implements ImageLoadingListener {
	final OnedayMessageAdapter owner;
	private final int position;
	OnedayMessageAdapter.ViewHolder holder;

	ImageLoadProgressListener(OnedayMessageAdapter base, int position) {
		super();
		this.owner = base;
		this.position = position;
		// The holder is captured from the owner when the listener is created.
		holder = base.holder;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		AppLogger.logDebug("test_log1", "Oneday : OnedayMessageAdapter : onLoadingStarted : position = " + this.position);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		AppLogger.logDebug("test_log1", "Oneday : OnedayMessageAdapter : onLoadingFailed : url = " + imageUri);
	    owner.callback.sendEmptyMessage(23);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		AppLogger.logDebug("test_log1", "Oneday : OnedayMessageAdapter : onLoadingComplete : same url ? " + (imageUri == holder.image.getTag()) + ", url = " + imageUri);
		// The == test checks that the view's tag is the very same String object as imageUri, so a
		// row recycled for another URL keeps its own image; a null bitmap is never applied.
		if ((loadedImage != null) && (imageUri == holder.image.getTag())) {
			AppLogger.logDebug("test_log1", "Oneday : OnedayMessageAdapter : onLoadingComplete : load bitmap ");
			holder.image.setImageBitmap(loadedImage);
		}
	}

	/**
	 * Cancelled loads need no handling.
	 */
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
