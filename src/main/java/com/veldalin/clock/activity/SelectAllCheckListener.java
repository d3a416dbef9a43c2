/*
 * Applies the cart's select-all box to every item. Checking selects all goods and shows their
 * count. Unchecking switches the label back and, unless an item click asked to keep the other
 * selections, deselects every item and shows 0. Nothing happens for an empty or null goods list.
 */
package com.veldalin.clock.activity;

import android.widget.CompoundButton;

import com.veldalin.clock.R;
import com.veldalin.clock.bean.LotteryGoodsBean;

import java.util.Iterator;

class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {

	final LotteryCartActivity cartActivity;
	
	SelectAllCheckListener(LotteryCartActivity activity){
		super();
		cartActivity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		int count;
		if(cartActivity.goodsList == null) {
			count = 0;
		} else {
			count = cartActivity.goodsList.size();
		}

		// Example: with three items, checking the box marks all three, shows 3 and switches the
		// label to lottery_cart_cancel_all.
		if(count > 0) {
			if(isChecked) {
				Iterator selectIterator = cartActivity.goodsList.iterator();

				while(selectIterator.hasNext()) {
					LotteryGoodsBean goods = (LotteryGoodsBean)selectIterator.next();
					goods.setSelected(true);
				}

				cartActivity.selectCountText.setText(String.format(cartActivity.context.getResources().getString(R.string.lottery_cart_select_count), new Object[]{Integer.valueOf(count)}));
				cartActivity.selectAllText.setText(R.string.lottery_cart_cancel_all);
			} else {
				cartActivity.selectAllText.setText(R.string.lottery_cart_select_all);
				// Unchecked because a single item was deselected: keep the other selections
				if(cartActivity.keepEditing) {
					cartActivity.keepEditing = false;
					// This early return also skips notifyDataSetChanged; the item click has
					// already refreshed the list.
					return;
				}

				Iterator deselectIterator = cartActivity.goodsList.iterator();

				while(deselectIterator.hasNext()) {
					LotteryGoodsBean goods = (LotteryGoodsBean)deselectIterator.next();
					goods.setSelected(false);
				}

				cartActivity.selectCountText.setText(String.format(cartActivity.context.getResources().getString(R.string.lottery_cart_select_count), new Object[]{Integer.valueOf(0)}));
			}

			// Redraws the rows so their checked state matches the new selection.
			cartActivity.cartAdapter.notifyDataSetChanged();
		}
	}

}
