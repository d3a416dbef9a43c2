/*
 * Rotates the fragment's broadcast strip. Each message with what 0 shows the next goods item from
 * broadcastGoodsList and advances broadcastIndex; other message codes are ignored.
 */
package com.veldalin.clock.fragment;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.LotteryGoodsBean;
import com.veldalin.clock.utils.AppLogger;

class LotteryTimerHandler extends Handler {
	
	LotteryTimerHandler(LotteryIndianaFragment frag) {
		fragment = frag;
	}
	
	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 0:
			if (fragment.broadcastGoodsList != null) {
				AppLogger.logDebug("test_log1", "Lottery : FragmentLotteryIndiana : mTimeHandler : 0000 : currBroadcastIndex = " + fragment.broadcastIndex + ", broadcastListSize = " + fragment.broadcastCount);
				// An out-of-range index wraps back to 0, so with broadcastCount 3 the items shown
				// run 0, 1, 2, 0, and so on; a negative index also restarts at 0.
				if (fragment.broadcastIndex >= fragment.broadcastCount || fragment.broadcastIndex < 0) {
					fragment.broadcastIndex = 0;
				}
				// broadcastCount matches the list size, which is never empty while the timer runs.
				fragment.broadcastGoods = (LotteryGoodsBean) fragment.broadcastGoodsList.get(fragment.broadcastIndex);
				AppLogger.logDebug("test_log1", "Lottery : FragmentLotteryIndiana : mTimeHandler : 1111 : goodsId = " + fragment.broadcastGoods.getGoodsId());
				fragment.showBroadcast(fragment.broadcastGoods);
				fragment.broadcastIndex++;
			}
			break;
		default:
			break;
		}
	};
	
	final LotteryIndianaFragment fragment;
}
