/*
 * Adds swipe-right-to-close to BaseActivity. Every touch is fed to a gesture detector before
 * normal dispatch, and its listener finishes the screen with the finish animation on a mostly
 * horizontal rightward drag.
 */
package com.veldalin.clock.base;

import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class BaseGestureActivity extends BaseActivity {

	private GestureDetectorCompat gestureDetector;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		gestureDetector = new GestureDetectorCompat(this, new GestureListener());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The detector sees each event before child views do, so swipes are caught even over views
		// that consume touches. Its result does not change dispatch.
		gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent event) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent event) {}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent start, MotionEvent current, float distanceX, float distanceY) {
			// 向右滑动关闭页面
			if (start != null && current != null && current.getX() - start.getX() > 50.0F
					&& Math.abs(start.getY() - current.getY()) < 20.0F) {
				// Reached when the drag has moved right more than 50 px from its start while
				// drifting less than 20 px vertically. For example, a drag from (10,100) to
				// (70,110) gives 60 > 50 and 10 < 20.
				BaseGestureActivity.this.finish();
				BaseGestureActivity.this.playFinishAnimation();
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent event) {}

		@Override
		public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
			return false;
		}
	}
}
