/*
 * Receives the result of loading an image that is to be saved. When a usable bitmap arrives, it
 * writes it as a JPEG to the album under wakeycache/img, named by the current millisecond time,
 * and shows a success toast. Failed and cancelled loads give the user no feedback.
 */
package com.veldalin.clock.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.utils.ImageFileUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageSaveListener2 extends SimpleImageLoadingListener {
	final SaveImageClickListener parent;

	ImageSaveListener2(final SaveImageClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		super.onLoadingStarted(imageUri, view);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		// A null or recycled bitmap can't be compressed, so in that case nothing is saved and no
		// toast appears.
		if (loadedImage != null && !loadedImage.isRecycled()) {
			ImageFileUtils.saveJpegToAlbum(
					parent.parent.holder.pager.context, loadedImage,
					"wakeycache/img", System.currentTimeMillis() + ".jpg");
			Toast.makeText(parent.parent.holder.pager.context,
					R.string.oneday_image_save_success, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
