/*
 * Raises the quantity in the detail screen's edit box by one, capped at the activity's
 * remainCount.
 */
package com.veldalin.clock.activity;

import android.view.View;
import android.widget.EditText;

import com.veldalin.clock.utils.ClockHelper;

class EditIncrementClickListener implements View.OnClickListener {

	final LotteryDetailActivity detailActivity;
	private final EditText editText;
	
	EditIncrementClickListener(LotteryDetailActivity activity, EditText text){
		super();
		detailActivity = activity;
		editText = text;
	}

	@Override
	public void onClick(View view) {
		int count = ClockHelper.parseIntSafe(editText.getText().toString()) + 1;
		// Example: with remainCount 5, "5" becomes 6 and is clamped back to 5, while "2" becomes
		// 3.
		if(count > detailActivity.remainCount) {
			count = detailActivity.remainCount;
		}

		editText.setText(count + "");
	}

}
