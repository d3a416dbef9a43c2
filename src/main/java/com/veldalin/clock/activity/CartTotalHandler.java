/*
 * When a what code of 0 arrives, recomputes the cart total by adding up every item's own attend
 * count and writes the result into the money text through the lottery_cart_select_money format
 * string.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.R;
import com.veldalin.clock.bean.LotteryGoodsBean;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;

import java.util.Iterator;

class CartTotalHandler extends Handler{

	final LotteryCartActivity cartActivity;
	
	CartTotalHandler(LotteryCartActivity activity){
		super();
		cartActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			AppLogger.logDebug("test_log1", "Lottery : cart : mHandler : 0 ");
			// Sum the attend counts of all goods in the cart
			int total = 0;
			Iterator iterator = cartActivity.goodsList.iterator();

			while(iterator.hasNext()) {
				LotteryGoodsBean goods = (LotteryGoodsBean)iterator.next();
				// Uses getMeAttendCnt, the user's chosen quantity, for every item whether it is
				// selected or not; for example, items at "3" and "5" give a total of 8.
				total = ClockHelper.parseIntSafe(goods.getMeAttendCnt()) + total;
			}

			cartActivity.selectMoneyText.setText(String.format(cartActivity.context.getResources().getString(R.string.lottery_cart_select_money), new Object[]{Integer.valueOf(total)}));
			break;
		default:
			break;
		}
	}
}
