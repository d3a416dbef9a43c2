/*
 * ImageCache callback for the photo grid: it shows a loaded bitmap if the cell still wants it, and
 * otherwise reports the failed position to the adapter's handler.
 */
package com.veldalin.clock.adapter;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import com.veldalin.clock.manager.ImageCache;

class GridImageCallback implements ImageCache.ImageCallback {
	final ImageGridAdapter adapter;
	GridImageCallback(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onImageLoaded(ImageView imageView, Bitmap bitmap,
			Object... params) {
		if (imageView != null && bitmap != null) {
			String path = (String) params[0];
			if (path != null && path.equals((String) imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}else{
			// A null view or bitmap counts as a failed load; params[1] is read as the grid
			// position and sent as arg1 of message 2.
			int position = (Integer) params[1];
			Message msg = new Message();
			msg.arg1 = position;
			msg.what = 2;
			adapter.handler.sendMessage(msg);
		}
	}

}
