/*
 * On the IME done action, hides the keyboard and caps the quantity typed in the detail edit box at
 * the activity's remainCount.
 */
package com.veldalin.clock.activity;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.veldalin.clock.utils.ClockHelper;

class QuantityEditorActionListener implements TextView.OnEditorActionListener {

	final LotteryDetailActivity detailActivity;
	private final EditText editText;
	
	QuantityEditorActionListener(LotteryDetailActivity activity, EditText text){
		super();
		detailActivity = activity;
		editText = text;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean handled = false;
		// 6 is the IME "done" action
		if(actionId == 6) {
			((InputMethodManager)view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
			// Example: with remainCount 20, typing "35" sets the text to "20"; values at or below
			// the cap are left unchanged.
			long count = ClockHelper.parseLongSafe(editText.getText().toString());
			if(count > detailActivity.remainCount) {
				editText.setText(detailActivity.remainCount + "");
			}

			handled = true;
		}

		// Any other action returns false, so the default handling still runs.
		return handled;
	}

}
