/*
 * In edit mode, toggles one cart item's selection and keeps the select-all box and the count text
 * in step with it. After flipping the item it refreshes the list and counts the selected goods. It
 * then either checks the select-all box, or unchecks it with keepEditing set;
 * SelectAllCheckListener reads that flag to leave the other selections alone.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.R;
import com.veldalin.clock.bean.LotteryGoodsBean;

import java.util.ArrayList;
import java.util.Iterator;

class ItemSelectClickListener implements View.OnClickListener {
	final LotteryCartActivity.CartAdapter adapter;
	LotteryGoodsBean goods;

	ItemSelectClickListener(LotteryCartActivity.CartAdapter cartAdapter, LotteryGoodsBean goods) {
		adapter = cartAdapter;
		this.goods = goods;
	}

	@Override
	public void onClick(View view) {
		// Outside edit mode the click is ignored.
		if(adapter.activity.editMode) {
			if(goods.isSelected()) {
				goods.setSelected(false);
			} else {
				goods.setSelected(true);
			}

			adapter.activity.cartAdapter.notifyDataSetChanged();
			ArrayList selectedList = new ArrayList();
			Iterator iterator = adapter.activity.goodsList.iterator();

			while(iterator.hasNext()) {
				LotteryGoodsBean bean = (LotteryGoodsBean)iterator.next();
				if(bean.isSelected()) {
					selectedList.add(bean);
				}
			}

			int selectedCount;
			if(selectedList == null) {
				selectedCount = 0;
			} else {
				selectedCount = selectedList.size();
			}

			// Example: with three items and two selected, keepEditing is set, the box is unchecked
			// and the text shows 2. Selecting the third checks the box, which lets
			// SelectAllCheckListener mark all items and show 3.
			if(adapter.getCount() == selectedCount) {
				adapter.activity.deleteCheckBox.setChecked(true);
				adapter.activity.keepEditing = false;
			} else {
				// Flag tells the select-all listener not to clear the other selections
				adapter.activity.keepEditing = true;
				// setChecked notifies only on a real change, so if the box was already unchecked,
				// keepEditing stays true until the next uncheck consumes it.
				adapter.activity.deleteCheckBox.setChecked(false);
				adapter.activity.selectCountText.setText(String.format(adapter.activity.context.getResources().getString(R.string.lottery_cart_select_count), new Object[]{Integer.valueOf(selectedCount)}));
			}
		}
	}
}
