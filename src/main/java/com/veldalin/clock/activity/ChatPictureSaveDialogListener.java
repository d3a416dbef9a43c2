/*
 * Handles the choice made in the long-press dialog. Item 0, the only item offered, writes the
 * activity's current bitmap as a JPEG under "wakeycache/img" and then shows a success toast.
 */
package com.veldalin.clock.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.veldalin.clock.utils.ImageFileUtils;

class ChatPictureSaveDialogListener implements DialogInterface.OnClickListener {
	final ChatPictureLongPressListener owner;
	ChatPictureSaveDialogListener(ChatPictureLongPressListener owner){
		super();
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// If no usable bitmap has been stored yet, or the stored one was recycled, nothing is
			// written and no toast appears.
			if (owner.owner.activity.bitmap != null
					&& !owner.owner.activity.bitmap.isRecycled()) {
				// The file name is the current millisecond count followed by ".jpg", so saves made
				// in different milliseconds get different names.
				ImageFileUtils.saveBitmap(owner.owner.activity.activity,
						owner.owner.activity.bitmap, "wakeycache/img", System.currentTimeMillis() + ".jpg");
				Toast.makeText(owner.owner.activity.activity,
						R.string.oneday_image_save_success, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}
}
