/*
 * Decides what a touch on a cart row's attendEdit field does. In edit mode the touch is consumed
 * and no row keeps focus. Otherwise focus moves from the previously focused row to this one, the
 * cursor goes to the end, the row is recorded as focused and the keyboard is shown.
 */
package com.veldalin.clock.activity;

import android.view.MotionEvent;
import android.view.View;

class ItemTouchListener implements View.OnTouchListener {

	final LotteryCartActivity.CartAdapter adapter;
	private final LotteryCartActivity.CartAdapter.CartItemHolder holder2;
	private final int position;
	LotteryCartActivity.CartAdapter.CartItemHolder holder;

	ItemTouchListener(LotteryCartActivity.CartAdapter cartAdapter, LotteryCartActivity.CartAdapter.CartItemHolder itemHolder, int itemPosition) {
		adapter = cartAdapter;
		this.holder2 = itemHolder;
		position = itemPosition;
		holder = itemHolder;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean consumed = false;
		if(adapter.activity.editMode) {
			consumed = true;
			adapter.focusPosition = -1;
		} else {
			if(adapter.viewHolder != null) {
                adapter.viewHolder.attendEdit.clearFocus();
			}

			holder.attendEdit.requestFocus();
			holder.attendEdit.setSelection(holder2.attendEdit.getText().length());
			adapter.focusPosition = position;
            adapter.viewHolder = holder;
			adapter.activity.showSoftInput(view);
            // Clearing binding lets QuantityTextWatcher act on the user's typing; it skips changes
            // while binding is true.
            adapter.binding =false;
		}

		// Returning false outside edit mode lets the EditText still handle the touch itself.
		return consumed;
	}
}
