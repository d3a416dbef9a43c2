/*
 * Lowers the quantity in the detail screen's edit box by one, never below 1.
 */
package com.veldalin.clock.activity;

import android.view.View;
import android.widget.EditText;

import com.veldalin.clock.utils.ClockHelper;

class EditDecrementClickListener implements View.OnClickListener {
	
	final LotteryDetailActivity detailActivity;
	private final EditText editText;
	
	EditDecrementClickListener(LotteryDetailActivity activity, EditText text){
		super();
		detailActivity = activity;
		editText = text;
	}

	@Override
	public void onClick(View view) {
		int count = ClockHelper.parseIntSafe(editText.getText().toString()) - 1;
		// Example: "1" gives 0, which is raised back to 1; "4" gives 3.
		if(count < 1) {
			count = 1;
		}

		editText.setText(count + "");
	}
}
