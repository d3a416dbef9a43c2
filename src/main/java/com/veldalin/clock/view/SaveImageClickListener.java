/*
 * Handles the save dialog's choice. Entry 0, the only one offered, loads the image at path with
 * the pager's display options and hands the bitmap to ImageSaveListener2 to be stored.
 */
package com.veldalin.clock.view;

import android.content.DialogInterface;

import com.nostra13.universalimageloader.core.ImageLoader;

class SaveImageClickListener implements DialogInterface.OnClickListener {
	final ImageSaveListener parent;
	private final String path;

	SaveImageClickListener(final ImageSaveListener parent, final String path) {
		this.parent = parent;
		this.path = path;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 点击的是保存图片
		switch (which) {
		case 0:
			ImageLoader.getInstance().loadImage(path,
					parent.holder.pager.displayOptions, new ImageSaveListener2(
							this));
		}
	}
}
