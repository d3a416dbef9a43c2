/*
 * Keeps a cart item's attend count in step with what the user types into its quantity field, and
 * asks for a total refresh when the text has really changed. beforeTextChanged saves the old text
 * in goodsIds. afterTextChanged clamps the new text, writes it back to the goods list and compares
 * it with that saved text.
 */
package com.veldalin.clock.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.veldalin.clock.bean.LotteryGoodsBean;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;

class QuantityTextWatcher implements TextWatcher {
	final LotteryCartActivity.CartAdapter adapter;
	private final int position;
	LotteryGoodsBean goods;
	private final LotteryCartActivity.CartAdapter.CartItemHolder holder;

	QuantityTextWatcher(LotteryCartActivity.CartAdapter cartAdapter, LotteryGoodsBean goods, LotteryCartActivity.CartAdapter.CartItemHolder itemHolder, int itemPosition) {
		adapter = cartAdapter;
		holder = itemHolder;
		position = itemPosition;
		this.goods = goods;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// While binding is true the change is ignored; ItemTouchListener clears the flag when the
		// user touches a field.
		if(!adapter.binding) {
			// The row index is read from the field's tag at change time; the captured position is
			// only logged.
			int index = ((Integer)this.holder.attendEdit.getTag()).intValue();
			LotteryGoodsBean bean = (LotteryGoodsBean)adapter.activity.goodsList.get(index);
			String text = editable.toString();
			if(text != null) {
				// Only the first six characters are kept, so "1234567" is treated as "123456".
				if(text.length() > 6) {
					text = text.substring(0, 6);
				}

				adapter.activity.goodsNames = text;
				String needCnt = bean.getNeedCnt();
				String attendCnt = bean.getAttendCnt();
				int need = ClockHelper.parseIntSafe(needCnt);
				int attended = ClockHelper.parseIntSafe(attendCnt);
				int remain = need - attended;
				int count = ClockHelper.parseIntSafe(text);
				// Never allow more than the remaining count
				if(count > remain) {
					bean.setMeAttendCnt("" + remain);
				} else {
					bean.setMeAttendCnt("" + count);
				}
			} else {
				adapter.activity.goodsNames = "0";
				bean.setMeAttendCnt("0");
			}

			adapter.activity.goodsList.set(index, bean);
			AppLogger.logDebug("test_log1", " LotteryCartAdapter : 2222 : afterTextChanged : position = " + position + ", meAttendCnt = " + bean.getMeAttendCnt() + ", text = " + text + ", index = " + index);
			AppLogger.logDebug("test_log1", "Lottery : cart : subtraction : afterTextChanged : editAfter = " + adapter.activity.goodsNames + ", editStart = " + adapter.activity.goodsIds);
			// goodsNames holds the new text and goodsIds the text from before the edit. Only a
			// real change sends message 0, and goodsIds is updated first so the same text does not
			// fire twice.
			if(adapter.activity.goodsNames != null && !adapter.activity.goodsNames.equals(adapter.activity.goodsIds)) {
				adapter.activity.goodsIds = adapter.activity.goodsNames;
				adapter.handler.sendEmptyMessage(0);
			}

		}
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
		adapter.activity.goodsIds = sequence.toString();
	}

	@Override
	public void onTextChanged(CharSequence sequence, int start, int before, int count) {
	}
}
