/*
 * Long-press handler for an album image: it shows a one-entry list dialog offering to save the
 * image at path. SaveImageClickListener handles the choice and reaches the pager's context and
 * display options through this object's holder.
 */
package com.veldalin.clock.view;

import android.app.AlertDialog;
import android.app.Dialog;

import com.veldalin.clock.activity.R;

class ImageSaveListener implements MatrixImageView.LongPressListener {
	final AlbumViewPager.DeletablePagerAdapter holder;
	private final String path;

	ImageSaveListener(AlbumViewPager.DeletablePagerAdapter holder, String path) {
		this.holder = holder;
		this.path = path;
	}

	@Override
	public void onLongClick() {
		Dialog oneDayImageDialog = new Dialog(holder.pager.context);
		String[] items = new String[] { holder.pager.context.getResources()
				.getString(R.string.oneday_image_save) };
		AlertDialog.Builder builder = new AlertDialog.Builder(
				holder.pager.context);
		builder.setItems(items, new SaveImageClickListener(this, path));
		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}
}
