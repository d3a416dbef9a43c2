package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.GetGiftBean;
import com.veldalin.clock.bean.SendGiftRes;

/**
 * Applies a send-gift result on the main thread. For message 0, msg.obj is a SendGiftRes whose
 * score and diamond totals replace the app's values. Every gift is then unchecked and the balance
 * label is redrawn.
 */
class WakeUpMeGiftHandler extends Handler {

	final WakeUpMeActivity activity;

	WakeUpMeGiftHandler(WakeUpMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other what value matches no case and is ignored.
		switch (msg.what) {
		case 0:// 送礼成功后礼物置为不选
			SendGiftRes res = (SendGiftRes) msg.obj;
			// Balances are copied from the reply, not computed here.
			activity.app.setScore(res.getScore());
			activity.app.setDiamond(res.getDiamond());
			for (int i = 0; i < activity.giftList.size(); i++) {
				((GetGiftBean) activity.giftList.get(i)).setCheck(false);
			}
			activity.giftAdapter.notifyDataSetChanged();
			// The label is the diamond balance followed by " >", for example "120 >".
			activity.coinText.setText(activity.app.getDiamond() + " >");
			break;
		}
	}
}
