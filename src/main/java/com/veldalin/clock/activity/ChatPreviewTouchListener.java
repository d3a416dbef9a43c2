/*
 * Turns touches on the chat preview into navigation. A release more than 20 pixels right or left
 * of the press point calls navigate with 1 or 2, and a smaller movement counts as a tap that
 * toggles the top and bottom bars. The press and release coordinates are kept on the activity.
 */
package com.veldalin.clock.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatPreviewTouchListener implements View.OnTouchListener {
	final ChatPreviewActivity activity;
	ChatPreviewTouchListener(ChatPreviewActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.downX = event.getX();
			activity.downY = event.getY();
			break;

		case MotionEvent.ACTION_UP:
			activity.upX = event.getX();
			activity.upY = event.getY();
			float changeX = 0;
			changeX = activity.upX - activity.downX;
			// Only horizontal travel counts. For example, a press at x=100 and a release at x=130
			// give changeX 30, so navigate(1) runs; a release at x=110 gives 10, which is treated
			// as a tap.
			if (changeX > 20.0f) {
				activity.navigate(1);
			} else if (changeX < -20.0f) {
				activity.navigate(2);
			} else {
				// a tap toggles the top and bottom bars
				int topLayoutParams = activity.topBar.getVisibility();
				int bottomLayoutParams = activity.bottomBar.getVisibility();
				// Each bar is toggled on its own; a bar that is INVISIBLE matches neither branch
				// and stays as it is.
				if (topLayoutParams == View.VISIBLE) {
					activity.topBar.setVisibility(View.GONE);
				} else if (topLayoutParams == View.GONE) {
					activity.topBar.setVisibility(View.VISIBLE);
				}
				if (bottomLayoutParams == View.VISIBLE) {
					activity.bottomBar.setVisibility(View.GONE);
				} else if (bottomLayoutParams == View.GONE) {
					activity.bottomBar.setVisibility(View.VISIBLE);
				}
			}

			activity.downX = event.getX();
			activity.downY = event.getY();
			break;
		}

		// Returning true claims the gesture from its first event, which is what lets the ACTION_UP
		// that does the work arrive here.
		return true;
	}
}
