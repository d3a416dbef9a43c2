/*
 * Dismisses the detail dialog on click and does nothing if there is no dialog or it is already
 * hidden.
 */
package com.veldalin.clock.activity;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final LotteryDetailActivity detailActivity;
	
	DismissDialogClickListener(LotteryDetailActivity activity){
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
