/*
 * Handles the choice picked in the avatar options dialog. Item 0 opens the photo dialog, and item
 * 1 shows the avatar full size in the activity's reused fullscreen dialog. Any other index does
 * nothing.
 */
package com.veldalin.clock.activity;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.veldalin.clock.R;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.utils.ClockHelper;

class PersonInfoAvatarDialogListener implements DialogInterface.OnClickListener {
	final PersonInfoActivity personInfoActivity;

  	PersonInfoAvatarDialogListener(final PersonInfoActivity personInfoActivity) {
        super();
        this.personInfoActivity = personInfoActivity;
    }

	@Override
	public void onClick(final DialogInterface dialoginterface, final int which) {
		switch (which) {
		default:
			break;
		case 0:
			personInfoActivity.showPhotoDialog();
			break;
		case 1:
			// The same fullscreen dialog is reconfigured on every use, so its content view and its
			// cancel behaviour are set again before each show.
			personInfoActivity.fullscreenDialog.setCancelable(true);
			personInfoActivity.fullscreenDialog.setCanceledOnTouchOutside(true);
			personInfoActivity.fullscreenDialog.setContentView(R.layout.person_big_picture);
			ImageView headImage = (ImageView) personInfoActivity.fullscreenDialog.findViewById(R.id.phead);
			// Tries the photo entry first, then middle, then small, and keeps the first one that
			// is not blank; if all are blank, the small value is kept.
			String avatarPath = personInfoActivity.app.getUserInfo("photo");
			if (ClockHelper.isBlank(avatarPath)) {
				avatarPath = personInfoActivity.app.getUserInfo("middle");
				if (ClockHelper.isBlank(avatarPath)) {
					avatarPath = personInfoActivity.app.getUserInfo("small");
				}
			}
			// Only a null path skips loading, so a blank but non-null path is still passed to the
			// image loader.
			if (avatarPath != null) {
				CustomImageLoader.getInstance().displayImage2(personInfoActivity.app.getUserId(), avatarPath, headImage);
			}
			// Tapping the large picture dismisses the dialog, in addition to cancelling it or
			// touching outside it.
			headImage.setOnClickListener(new DismissDialogClickListener2(this));
			personInfoActivity.fullscreenDialog.show();
			break;
		}
	}
}
