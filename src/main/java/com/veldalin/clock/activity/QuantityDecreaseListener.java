/*
 * Outside edit mode, lowers a cart item's own attend count by one, never below 1, and keeps the
 * field text and the bean in step.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.bean.LotteryGoodsBean;
import com.veldalin.clock.utils.ClockHelper;

class QuantityDecreaseListener implements View.OnClickListener {

	final LotteryCartActivity.CartAdapter adapter;
	private final LotteryCartActivity.CartAdapter.CartItemHolder holder;
	LotteryGoodsBean goods;

	QuantityDecreaseListener(LotteryCartActivity.CartAdapter cartAdapter, LotteryGoodsBean bean, LotteryCartActivity.CartAdapter.CartItemHolder itemHolder) {
		adapter = cartAdapter;
		holder = itemHolder;
		goods = bean;
	}

	@Override
	public void onClick(View view) {
		if(!adapter.activity.editMode) {
			int count = ClockHelper.parseIntSafe(goods.getMeAttendCnt());
			// Example: "3" becomes "2", while "1" or "0" both end as "1".
			if(count <= 1) {
				holder.attendEdit.setText("1");
				goods.setMeAttendCnt("1");
			} else {
				count -= 1;
				String text = "" + count;
				holder.attendEdit.setText(text);
				goods.setMeAttendCnt(text);
			}
		}

	}
}
