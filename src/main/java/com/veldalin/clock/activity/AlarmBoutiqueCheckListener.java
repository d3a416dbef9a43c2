/*
 * Switches the detail screen's comment area between the emoji panel and the keyboard whenever the
 * emoji box is checked or unchecked, using the owning activity's fields and methods.
 */
package com.veldalin.clock.activity;

import android.view.View;
import android.widget.CompoundButton;

class AlarmBoutiqueCheckListener implements CompoundButton.OnCheckedChangeListener {

	final AlarmBoutiqueDetailActivity activity;

	AlarmBoutiqueCheckListener(AlarmBoutiqueDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked){ // 表情按钮
			activity.hideKeyboard();
			// The handler gets message 5 after a 100 ms delay rather than right after
			// hideKeyboard.
			activity.handler.sendEmptyMessageDelayed(5, 100);
		}
		else {
			activity.emojiLayout.setVisibility(View.GONE);
			activity.focusCommentInput();
		}
	}
}
