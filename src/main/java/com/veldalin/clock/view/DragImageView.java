/*
 * Lets the user drag the image with a finger, then animates it back to the frame it had at
 * touch-down. onTouchEvent saves the start frame and the raw touch point on ACTION_DOWN and shifts
 * the frame by the finger's travel on ACTION_MOVE. On ACTION_UP it starts a DragImageHolder task
 * that steps the frame back toward the saved start, which is shared between the view and the task.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Image that follows the finger and, when let go, slides back to where it was laid out.
 */
public class DragImageView extends ImageView {
	/**
	 * Frame at the last ACTION_DOWN; both the drag and the slide back are measured from it.
	 */
	private int startLeft, startTop, startRight, startBottom;
	private int downX, downY;

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		return super.setFrame(l, t, r, b);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startLeft = getLeft();
			startTop = getTop();
			startRight = getRight();
			startBottom = getBottom();
			// Raw screen coordinates are used because view-relative ones would change as the view
			// moves under the finger.
			downX = (int) event.getRawX();
			downY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) event.getRawX() - downX;
			int dy = (int) event.getRawY() - downY;
			setFrame(startLeft + dx, startTop + dy, startRight + dx, startBottom + dy);
			break;
		case MotionEvent.ACTION_UP:
			// The task reads this view's start fields, so the slide ends where the drag began.
			new DragImageHolder(this).execute();
			break;
		}
		return true;
	}

	/**
	 * Moves the image back to its start frame in ten steps, 10 ms apart.
	 */
	class DragImageHolder extends AsyncTask<Void, Integer, Void> {
		final DragImageView dragImageView;
		private final int fromLeft, fromTop;

		DragImageHolder(DragImageView view) {
			dragImageView = view;
			// Release position, captured once so every step interpolates from the same origin.
			fromLeft = view.getLeft();
			fromTop = view.getTop();
		}

		@Override
		protected Void doInBackground(Void... params) {
			for (int step = 1; step <= 10; step++) {
				// Linear steps: with fromLeft 300 and startLeft 100, step 3 gives 300 + (-200) * 3
				// / 10 = 240, and step 10 lands exactly on 100.
				int left = fromLeft + (startLeft - fromLeft) * step / 10;
				int top = fromTop + (startTop - fromTop) * step / 10;
				// Right and bottom are derived from the start size, so the image keeps its width
				// and height while it slides.
				publishProgress(left, top, left + startRight - startLeft, top + startBottom - startTop);
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					return null;
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			dragImageView.post(new FrameUpdateRunnable(this, values));
		}
	}
}
