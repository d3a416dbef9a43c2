/*
 * Handler that the adapter passes to LoadLotteryCodeTask. A message with what 0 is cast to
 * GetLotteryAllCodeRes and shown through ClockHelper with the adapter's context; it ignores any
 * other message.
 */
package com.veldalin.clock.adapter;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.GetLotteryAllCodeRes;
import com.veldalin.clock.utils.ClockHelper;

class LotteryCodeHandler extends Handler {

	final LotteryPayResultAdapter adapter;

	LotteryCodeHandler(LotteryPayResultAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			// The cast assumes every what-0 message carries a GetLotteryAllCodeRes in obj.
			GetLotteryAllCodeRes allCodes = (GetLotteryAllCodeRes) msg.obj;
			ClockHelper.showAllLotteryCodes(adapter.context, allCodes);
			break;

		default:

		}
	}

}
