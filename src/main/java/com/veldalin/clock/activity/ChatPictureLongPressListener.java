/*
 * On a long press of a browsed picture, shows a one-item list dialog that offers to save the
 * image. The choice is handled by ChatPictureSaveDialogListener, which reaches the bitmap through
 * this listener's owner.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.app.Dialog;

import com.veldalin.clock.view.MatrixImageView;

class ChatPictureLongPressListener implements MatrixImageView.LongPressListener {
	final ChatPictureBrowseActivity1.PictureAdapter owner;
	ChatPictureLongPressListener(ChatPictureBrowseActivity1.PictureAdapter owner){
		super();
		this.owner = owner;
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onLongClick() {
		Dialog dialog = new Dialog(owner.activity.activity);
		String submitArray[] = { owner.activity.activity.getResources().getString(
				R.string.oneday_image_save) };

		AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity.activity);
		builder.setItems(submitArray, new ChatPictureSaveDialogListener(this));
		// The Dialog created above is replaced here by the builder's dialog, and that one is
		// shown; touching outside it closes it without saving.
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
