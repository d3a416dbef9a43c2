package com.veldalin.clock.activity;

import com.veldalin.clock.bean.GetGiftBean;

/**
 * Stores the chosen gift on the person screen and rebinds the gift dialog's adapter while
 * selectedGift holds it.
 */
class WakeUpPersonGiftSelectListener implements WakeUpPersonActivity.OnGiftSelectListener {

	final WakeUpPersonActivity activity;

	WakeUpPersonGiftSelectListener(WakeUpPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGiftSelected(GetGiftBean giftBean) {
		activity.selectedGift = giftBean;
		activity.giftDialogAdapter.notifyDataSetChanged();
	}
}
