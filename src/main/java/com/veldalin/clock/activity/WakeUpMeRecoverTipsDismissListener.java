package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.utils.PreferenceHelper;

/**
 * Hides the tapped tip view and stores false under "impress_tips". The wake-up screen's tip
 * listener writes the same key, so dismissing on either screen records the same flag.
 */
class WakeUpMeRecoverTipsDismissListener implements View.OnClickListener {
	
		final WakeUpMeRecoverActivity activity;

		WakeUpMeRecoverTipsDismissListener(WakeUpMeRecoverActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			v.setVisibility(View.GONE);
			PreferenceHelper.putNotClearBoolean("impress_tips", false);
		}
	}
