/*
 * Checks and sends the selected gift to the viewed person. Prices and balances are strings parsed
 * as floats. A gift with a positive score costs coins (type "1"); any other gift costs diamonds
 * (type "2"). A short balance stops with a toast. Otherwise, with a network, a SendGiftTask is
 * started and its result goes to giftHandler.
 */
package com.veldalin.clock.activity;

import android.view.View;
import android.widget.Toast;

import com.veldalin.clock.task.SendGiftTask;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;

class WakeUpPersonSendGiftListener implements View.OnClickListener {

	final WakeUpPersonActivity activity;

	WakeUpPersonSendGiftListener(WakeUpPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A gift counts as selected only when it is non-null, has a non-blank id and is checked;
		// otherwise send_gift_null is shown.
		if (activity.selectedGift != null && !ClockHelper.isBlank(activity.selectedGift.getGiftId())
				&& activity.selectedGift.isCheck()) {
			// This initial value is always replaced by one of the two branches below.
			String type = "0";
			float score = ClockHelper.parseFloatSafe(activity.selectedGift.getScore());
			float coin = ClockHelper.parseFloatSafe(activity.app.getScore());
			float diamondPrice = ClockHelper.parseFloatSafe(activity.selectedGift.getDiamond());
			float diamond = ClockHelper.parseFloatSafe(activity.app.getDiamond());
			// Example: score "50" with coins "30" stops at the toast. Score "0" with a diamond
			// price of "10" and a balance of "12" sends as type "2".
			if (score > 0f) { // 闹钟币礼物
				type = "1";
				if (coin < score) { // 闹钟币余额不足
					Toast.makeText(activity, R.string.send_gift_error1,
							Toast.LENGTH_SHORT).show();
					return;
				}
			} else { // 钻石礼物
				type = "2";
				if (diamond < diamondPrice) { // 钻石余额不足
					Toast.makeText(activity, R.string.send_gift_error1,
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// Balance checks run before the network check, so a short balance shows its toast even
			// when offline.
			if (NetworkUtils.checkNetworkWithToast(activity)) {
				new SendGiftTask(activity,
						activity.giftHandler).execute(activity.taId,
						activity.selectedGift.getGiftId(), type, "0", "0", "1");
			}
		} else {
			Toast.makeText(activity, R.string.send_gift_null,
					Toast.LENGTH_SHORT).show();
		}
	}
}
