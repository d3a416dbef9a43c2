package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.manager.ActivityNavigator;

/**
 * When the attached view is clicked, opens MyDiamondTopupActivity from the wake-up screen through
 * the shared ActivityNavigator instance.
 */
class WakeUpMeTopupButtonListener implements View.OnClickListener {

	final WakeUpMeActivity activity;

	WakeUpMeTopupButtonListener(WakeUpMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator.getInstance().open(activity,
				MyDiamondTopupActivity.class, false);
	}
}
