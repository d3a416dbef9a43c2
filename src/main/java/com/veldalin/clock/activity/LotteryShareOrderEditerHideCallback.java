/*
 * When the photo picker reports the keyboard as hidden, hides the editor's emoji check layout if
 * it is visible; otherwise nothing changes.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.utils.PhotoPicker;

class LotteryShareOrderEditerHideCallback implements PhotoPicker.AutoHideListener {

	final LotteryShareOrderEditerActivity activity;

	LotteryShareOrderEditerHideCallback(LotteryShareOrderEditerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onKeyboardHidden() {
		if (activity.emojiCheckLayout.getVisibility() == View.VISIBLE) {
			activity.emojiCheckLayout.setVisibility(View.GONE);
		}
	}
}
