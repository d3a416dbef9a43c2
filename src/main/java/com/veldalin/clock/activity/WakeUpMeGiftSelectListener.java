package com.veldalin.clock.activity;

import com.veldalin.clock.bean.GetGiftBean;

/**
 * Stores the picked gift on the wake-up screen and rebinds the gift adapter while selectedGift
 * holds the new value.
 */
class WakeUpMeGiftSelectListener implements WakeUpPersonActivity.OnGiftSelectListener {

	final WakeUpMeActivity activity;

	WakeUpMeGiftSelectListener(WakeUpMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGiftSelected(GetGiftBean giftBean) {
		activity.selectedGift = giftBean;
		activity.giftAdapter.notifyDataSetChanged();
	}
}
