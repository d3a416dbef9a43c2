/*
 * Handles a task result for the detail screen by closing its dialog. On what 0 it opens the cart
 * screen through ActivityNavigator and finishes the detail screen.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.manager.ActivityNavigator;

class GoToCartHandler extends Handler {

	final LotteryDetailActivity detailActivity;
	GoToCartHandler(LotteryDetailActivity activity){
		super();
		detailActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if(detailActivity.dialog != null && detailActivity.dialog.isShowing()) {
			detailActivity.dialog.dismiss();
		}
		switch(msg.what){
		case 0:
			ActivityNavigator.getInstance().openActivity(detailActivity, LotteryCartActivity.class, false);
			// The detail screen is closed after the cart is opened, so the cart replaces it.
			detailActivity.finish();
			detailActivity.playFinishAnimation();
			break;
		default:
			break;
		}
	}

}
