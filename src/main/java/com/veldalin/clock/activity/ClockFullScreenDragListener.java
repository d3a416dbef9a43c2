/*
 * Lets the user drag the alarm screen's touch image. Pressing hides the sliding hint and the time
 * text, and moving lays the view out centred on the finger. Releasing snaps the view back near the
 * screen centre and shows the hidden views again. Dragging into the bottom band finishes the check
 * once per listener.
 */
package com.veldalin.clock.activity;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

class ClockFullScreenDragListener implements View.OnTouchListener {
	final ClockFullScreen screen;
	private int lastX;
	private int lastY;
	/**
	 * Starts true and is cleared on the first entry into the bottom band; nothing here sets it
	 * true again, so later drags into the band do nothing.
	 */
	boolean dismissArmed;
	private final DisplayMetrics metrics;
	ClockFullScreenDragListener(ClockFullScreen screen,DisplayMetrics metrics)
	{
		super();
		this.screen = screen;
		this.metrics = metrics;
		dismissArmed = true;
	}
	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			screen.slidingImage.setVisibility(View.INVISIBLE);
			screen.dialogTimeText.setVisibility(View.INVISIBLE);
			break;
		case MotionEvent.ACTION_MOVE:
			lastX = (int) event.getRawX();
			// Raw coordinates are relative to the screen, and the finger's y is shifted up by 50
			// pixels before the view is centred on it.
			lastY = (int) (event.getRawY() - 50.0f);
			v.layout(lastX - (screen.touchImage.getWidth() / 2), lastY - (screen.touchImage.getHeight() / 2), lastX
					+ (screen.touchImage.getWidth() / 2), lastY + (screen.touchImage.getHeight() / 2));
			
			// dragging near the bottom finishes the check once
			if (lastY > (metrics.heightPixels - 400))
			{
				// Reached when lastY exceeds heightPixels - 400, for example above 1520 on a
				// 1920-pixel-tall display. Clearing the flag first stops repeated move events from
				// finishing the check twice.
				if(dismissArmed)
				{
					dismissArmed = false;
					screen.finishCheck();
					if(screen.fullscreenDialog != null && screen.fullscreenDialog.isShowing())
					{
						screen.fullscreenDialog.dismiss();
					}
					screen.checkHandler.sendEmptyMessageDelayed(55, 2000);
				}
				
			}
			break;
		case MotionEvent.ACTION_UP:
			screen.slidingImage.setVisibility(View.VISIBLE);
			screen.dialogTimeText.setVisibility(View.VISIBLE);
			// The rest position is the display centre offset by -10 pixels horizontally and -40
			// vertically; for example, a 200x200 image on a 1080x1920 display ends at left 430,
			// top 820.
			v.layout(metrics.widthPixels / 2 - screen.touchImage.getWidth() / 2 - 10,
					metrics.heightPixels / 2 - screen.touchImage.getHeight() / 2 - 40, metrics.widthPixels / 2
							+ screen.touchImage.getWidth() / 2 - 10, metrics.heightPixels / 2
							+ screen.touchImage.getHeight() / 2 - 40);
			break;
		}
		return true;
	}
}
