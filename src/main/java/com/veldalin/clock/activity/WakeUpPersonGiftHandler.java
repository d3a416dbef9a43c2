package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.GetGiftBean;
import com.veldalin.clock.bean.SendGiftRes;

/**
 * Applies a send-gift result on the person screen. For message 0, the SendGiftRes totals replace
 * the app's score and diamond values. All gifts are then unchecked and the dialog's balance label
 * is redrawn.
 */
class WakeUpPersonGiftHandler extends Handler {

	final WakeUpPersonActivity activity;

	WakeUpPersonGiftHandler(WakeUpPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			SendGiftRes res = (SendGiftRes) msg.obj;
			// Both balances come from the reply, not from local arithmetic.
			activity.app.setScore(res.getScore());
			activity.app.setDiamond(res.getDiamond());
			for (int i = 0; i < activity.giftList.size(); i++) {
				((GetGiftBean) activity.giftList.get(i)).setCheck(false);
			}
			activity.giftDialogAdapter.notifyDataSetChanged();
			// The label shows the diamond balance plus " >", for example "80 >".
			activity.coinTxt.setText(activity.app.getDiamond() + " >");
			break;
		}
	}
}
