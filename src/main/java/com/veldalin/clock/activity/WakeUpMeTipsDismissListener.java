package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.utils.PreferenceHelper;

/**
 * Hides the tapped tip view and saves false under "impress_tips" through PreferenceHelper, the key
 * the recover screen's tip listener also writes.
 */
class WakeUpMeTipsDismissListener implements View.OnClickListener {

	final WakeUpMeActivity activity;

	WakeUpMeTipsDismissListener(WakeUpMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
		PreferenceHelper.putNotClearBoolean("impress_tips", false);
	}
}
