/*
 * Closes the detail screen's dialog when an add-to-cart result arrives, and for a what code of 0
 * shows a short success toast.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldalin.clock.R;

class AddCartSuccessHandler extends Handler {

	final LotteryDetailActivity detailActivity;
	AddCartSuccessHandler(LotteryDetailActivity activity){
		super();
		detailActivity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// The dialog is dismissed for every result code, so a failure still clears it, only
		// without a message.
		if(detailActivity.dialog != null && detailActivity.dialog.isShowing()) {
			detailActivity.dialog.dismiss();
		}

		switch(msg.what) {
		case 0:
			Toast.makeText(detailActivity.context, detailActivity.context.getResources().getString(R.string.lottery_add_cart_success), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

}
