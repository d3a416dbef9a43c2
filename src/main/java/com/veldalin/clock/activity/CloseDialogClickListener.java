/*
 * Dismisses the detail screen's dialog on click; the null and isShowing checks mean nothing
 * happens when no dialog is visible.
 */
package com.veldalin.clock.activity;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {

	final LotteryDetailActivity detailActivity;
	
	CloseDialogClickListener(LotteryDetailActivity activity){
		super();
		detailActivity = activity;
	}

	@Override
	public void onClick(View view) {
		if(detailActivity.dialog != null && detailActivity.dialog.isShowing()) {
			detailActivity.dialog.dismiss();
		}
	}
}
