/*
 * Keeps the application's isTouching flag true between a press and its release on the view.
 */
package com.veldalin.clock.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class ScrollTouchListener implements OnTouchListener {
	final OnedayMessageAdapter owner;
	
	ScrollTouchListener(OnedayMessageAdapter base) {
		super();
		this.owner = base;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		    owner.app.isTouching = true;
			break;
		case MotionEvent.ACTION_UP:
		    owner.app.isTouching = false;
			break;
		}
		// Returning false leaves the event unconsumed, so the view still handles it, for example
		// by scrolling.
		return false;
	}
}
