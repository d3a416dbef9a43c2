/*
 * Flips the cart's select-all check box on each click. setChecked notifies the box's
 * checked-change listener on every real change.
 */
package com.veldalin.clock.activity;

import android.view.View;

class CheckToggleClickListener implements View.OnClickListener {

	final LotteryCartActivity cartActivity;
	
	CheckToggleClickListener(LotteryCartActivity activity){ 
		cartActivity = activity;
	}

	@Override
	public void onClick(View view) {
		if(cartActivity.deleteCheckBox.isChecked()) {
			cartActivity.deleteCheckBox.setChecked(false);
		} else {
			cartActivity.deleteCheckBox.setChecked(true);
		}
	}
}
