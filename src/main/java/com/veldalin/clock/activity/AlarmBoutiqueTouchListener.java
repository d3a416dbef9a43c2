package com.veldalin.clock.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * On any touch, closes the comment extras by unchecking the emoji box, hiding the keyboard and
 * hiding the emoji panel.
 */
class AlarmBoutiqueTouchListener implements View.OnTouchListener {

	final AlarmBoutiqueDetailActivity activity;

	AlarmBoutiqueTouchListener(AlarmBoutiqueDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.attachCheckBox.setChecked(false); // 表情图标复原
		activity.hideKeyboard(); // 键盘收缩
		activity.emojiLayout.setVisibility(View.GONE); // 表情收缩
		// Returning true consumes the touch, so the view itself does not handle it.
		return true;
	}
}
