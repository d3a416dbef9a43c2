/*
 * Outside edit mode, raises a cart item's own attend count by one, capped at the count still open:
 * the need count minus the count already attended.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.bean.LotteryGoodsBean;
import com.veldalin.clock.utils.ClockHelper;

class QuantityIncreaseListener implements View.OnClickListener {

	final LotteryCartActivity.CartAdapter adapter;
	private final LotteryCartActivity.CartAdapter.CartItemHolder holder;
	LotteryGoodsBean goods;

	QuantityIncreaseListener(LotteryCartActivity.CartAdapter cartAdapter, LotteryGoodsBean bean, LotteryCartActivity.CartAdapter.CartItemHolder itemHolder) {
		adapter = cartAdapter;
		holder = itemHolder;
		goods = bean;
	}

	@Override
	public void onClick(View view) {
		if(!adapter.activity.editMode) {
			String needCnt = goods.getNeedCnt();
			String attendCnt = goods.getAttendCnt();
			int need = ClockHelper.parseIntSafe(needCnt);
			int count = ClockHelper.parseIntSafe(attendCnt);
			// Example: need 50 and attended 45 leave 5, so a current 3 becomes 4, while 5 or more
			// is set to 5.
			int remain = need - count;
			count = ClockHelper.parseIntSafe(goods.getMeAttendCnt());
			// The cap also pulls any count above remain down to remain.
			if(count >= remain) {
				goods.setMeAttendCnt("" + remain);
				holder.attendEdit.setText("" + remain);
			} else {
				count += 1;
				String text = "" + count;
				goods.setMeAttendCnt(text);
				holder.attendEdit.setText(text);
			}
		}

	}
}
