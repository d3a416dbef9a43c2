package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.manager.ActivityNavigator;

/**
 * Sends the user from the wake-up screen to MyDiamondTopupActivity on click, using
 * ActivityNavigator.getInstance().open with the same arguments as the top-up button listener.
 */
class WakeUpMeTopupClickListener implements View.OnClickListener {

	final WakeUpMeActivity activity;

	WakeUpMeTopupClickListener(WakeUpMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator.getInstance().open(activity,
				MyDiamondTopupActivity.class, false);
	}
}
