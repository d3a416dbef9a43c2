/*
 * Closes the person-info activity's fullscreen dialog on click, reaching that dialog through the
 * avatar dialog listener it was created with.
 */
package com.veldalin.clock.activity;

import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {
	final PersonInfoAvatarDialogListener avatarDialogListener;

 	DismissDialogClickListener2(PersonInfoAvatarDialogListener avatarDialogListener) {
		super();
		this.avatarDialogListener = avatarDialogListener;
	}

	@Override
	public void onClick(View view) {
		this.avatarDialogListener.personInfoActivity.fullscreenDialog.dismiss();
	}
}
