/*
 * Touch listener that hides the keyboard, unchecks attachCheck, and passes each event to the
 * activity's gesture detector.
 */
package com.veldalin.clock.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatClientTouchListener implements View.OnTouchListener {
	final ChatClientActivity activity;

	ChatClientTouchListener(ChatClientActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();
		activity.attachCheck.setChecked(false);
		activity.gestureDetector.onTouchEvent(event);

		// Returning false leaves the event to the view as well, so its normal scrolling still
		// works.
		return false;
	}
}
