/*
 * Image-loading callback for one picture-browser page. On a completed load with a drawable bitmap,
 * it stores that bitmap on the activity for the save action and displays it in the page's view.
 * Failed and cancelled loads are ignored, and the view is left unchanged.
 */
package com.veldalin.clock.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ChatPictureLoadListener extends SimpleImageLoadingListener {
	final ChatPictureBrowseActivity1.PictureAdapter owner;
	// The page's own view, set by instantiateItem just before this listener is made.
	final ImageView imageView;
	ChatPictureLoadListener(ChatPictureBrowseActivity1.PictureAdapter owner)
	{
		super();
		this.owner = owner;
		// The adapter's current imageView is captured now, so this listener keeps targeting its
		// own page even after the adapter moves on to build another page.
		this.imageView = owner.imageView;
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		super.onLoadingStarted(imageUri, view);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		// The bitmap is stored and shown only when it is non-null and not recycled; any other
		// result leaves both the activity and the view as they were.
		if (loadedImage != null && !loadedImage.isRecycled()) {
			owner.activity.bitmap = loadedImage;
			imageView.setImageBitmap(loadedImage);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
