/*
 * Routes gestures from a GestureDetector into a HorizontalListView. Down and fling go to the
 * view's own handlers. Scroll distances build up in scrollOffset, under the view's lock, and
 * trigger layout. Taps and long presses are hit-tested against the children to fire the item
 * listeners. Adapter positions come from currentPosition, which is treated as the index just
 * before the first visible child.
 */
package com.veldalin.clock.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HorizontalListView listView;

	HorizontalListGestureListener(HorizontalListView listView) {
		super();
		this.listView = listView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return listView.handleDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return listView.handleFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		synchronized (listView) {
			// distanceX is positive when the finger moves left, so the offset grows as content
			// moves forward. The int cast drops the fractional pixels of each event.
			listView.scrollOffset += (int) distanceX;
		}
		listView.requestLayout();

		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {

		// Only the first child containing the touch gets the event; the tap is consumed even when
		// no child or listener matches.
		for (int i = 0; i < listView.getChildCount(); i++) {

			View child = listView.getChildAt(i);
			if (isEventInView(e, child)) {
				if (listView.onItemClickListener != null) {
					// Child i maps to adapter position currentPosition + 1 + i; e.g.
					// currentPosition 4 and the third child (i = 2) give position 7.
					listView.onItemClickListener.onItemClick(listView, child, listView.currentPosition + 1 + i,
							listView.adapter.getItemId(listView.currentPosition + 1 + i));
				}
				if (listView.onItemSelectedListener != null) {
					listView.onItemSelectedListener.onItemSelected(listView, child, listView.currentPosition + 1 + i,
							listView.adapter.getItemId(listView.currentPosition + 1 + i));
				}
				break;
			}

		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		int childCount = listView.getChildCount();
		for (int i = 0; i < childCount; i++) {

			View child = listView.getChildAt(i);

			if (isEventInView(e, child)) {
				if (listView.onItemLongClickListener != null) {
					listView.onItemLongClickListener.onItemLongClick(listView, child, listView.currentPosition + 1 + i,
							listView.adapter.getItemId(listView.currentPosition + 1 + i));
				}
				break;
			}

		}
	}

	/**
	 * Compares the event's raw screen coordinates with the child's on-screen rectangle, so the
	 * test holds wherever the list sits on screen and however far it has scrolled.
	 */
	private boolean isEventInView(MotionEvent e, View child) {
		Rect childRect = new Rect();
		int[] childPosition = new int[2];
		child.getLocationOnScreen(childPosition);
		int left = childPosition[0];
		int right = left + child.getWidth();
		int top = childPosition[1];
		int bottom = top + child.getHeight();
		childRect.set(left, top, right, bottom);
		return childRect.contains((int) e.getRawX(), (int) e.getRawY());
	}

}
