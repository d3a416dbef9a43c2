/*
 * Lays adapter views side by side and scrolls them horizontally, keeping only the visible ones as
 * children. Each layout pass takes the target scrollOffset (from a running fling or set elsewhere)
 * and clamps it to 0..maxX. With dx = currentX − scrollOffset, it drops children that leave either
 * edge into removedViewQueue and fills gaps on the right from rightViewIndex and on the left from
 * currentPosition. It then places the children starting at displayOffset. maxX is known only once
 * the last adapter item has been measured; until then it stays at Integer.MAX_VALUE.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Horizontally scrolling list that recycles its item views. currentPosition is the adapter index
 * just left of the first child, scrollOffset the scroll position the next layout pass moves to;
 * gestures (HorizontalListGestureListener) and data changes (HorizontalListDataObserver) only set
 * those and ask for a layout, which does the work.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	ListAdapter adapter;
	int currentPosition = -1;
	int scrollOffset;
	boolean dataChanged = false;
	OnItemSelectedListener onItemSelectedListener;
	OnItemClickListener onItemClickListener;
	OnItemLongClickListener onItemLongClickListener;

	/**
	 * Adapter index of the next view to add on the right, one past the last child.
	 */
	private int rightViewIndex = 0;
	private int currentX;
	/**
	 * Furthest scroll position; unlimited until fillListRight reaches the last item.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Left edge of the first child in this view's coordinates; negative while that child is partly
	 * scrolled off.
	 */
	private int displayOffset = 0;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	/**
	 * Views scrolled out of sight, handed back to the adapter as convertView.
	 */
	private final Queue<View> removedViewQueue = new LinkedList<View>();
	private final DataSetObserver dataObserver = new HorizontalListDataObserver(this);

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private synchronized void initView() {
		currentPosition = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		scrollOffset = 0;
		maxX = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), new HorizontalListGestureListener(this));
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		this.adapter.registerDataSetObserver(dataObserver);
		reset();
	}

	/**
	 * Drops every child and all scroll state, so the next layout starts again at item 0.
	 */
	synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}

	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// Children without params get MATCH_PARENT; the AT_MOST specs below cap each one at
			// this view's width and height.
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		// New data rebuilds the children but keeps the scroll position.
		if (dataChanged) {
			// currentX is saved because initView zeroes it; restoring it as scrollOffset makes the
			// rebuild scroll straight back to the same place.
			int oldCurrentX = currentX;
			initView();
			removeAllViewsInLayout();
			scrollOffset = oldCurrentX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			scrollOffset = scroller.getCurrX();
		}
		// Clamping and force-finishing here stops a fling at either end instead of letting it run
		// past.
		if (scrollOffset <= 0) {
			scrollOffset = 0;
			scroller.forceFinished(true);
		}
		if (scrollOffset >= maxX) {
			scrollOffset = maxX;
			scroller.forceFinished(true);
		}
		// Negative dx moves content left: currentX 200 and scrollOffset 260 give dx -60.
		int dx = currentX - scrollOffset;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = scrollOffset;
		// A fling still running asks for the next frame.
		if (!scroller.isFinished()) {
			post(new LayoutRequestRunnable(this));
		}
	}

	private void fillList(int dx) {
		// With no children, both sides fill from edge 0.
		View child = getChildAt(getChildCount() - 1);
		int edge = child != null ? child.getRight() : 0;
		fillListRight(edge, dx);
		child = getChildAt(0);
		edge = child != null ? child.getLeft() : 0;
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		// The test adds dx because positionItems will shift everything by dx after filling.
		while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex, removedViewQueue.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (rightViewIndex == adapter.getCount() - 1) {
				// Content width minus view width: content 1500 wide in a 480 view gives 1020, and
				// content narrower than the view gives 0.
				maxX = Math.max(0, currentX + rightEdge - getWidth());
			}
			rightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		while (leftEdge + dx > 0 && currentPosition >= 0) {
			View child = adapter.getView(currentPosition, removedViewQueue.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			currentPosition--;
			// displayOffset moves left by the new width so positionItems still places the old
			// first child where it was.
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		// A child whose right edge ends at or left of 0 after the shift is gone; its width goes
		// into displayOffset so the next child starts there.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			removedViewQueue.offer(child);
			removeViewInLayout(child);
			currentPosition++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// A child that would start at or past the right border is queued, and rightViewIndex steps
		// back so the item is fetched again later.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViewQueue.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			// dx is applied once here, after removing and filling, which is why those steps only
			// test positions plus dx.
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth + child.getPaddingRight();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children see the event first and the gesture detector sees every event as well, so a
		// touch on a child still scrolls the list.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// Velocity is negated because a leftward swipe must increase the scroll position; the
			// fling is bounded by 0..maxX.
			scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		// The fling only advances in onLayout, which keeps posting itself while the scroller runs.
		requestLayout();
		return true;
	}

	boolean handleDown(MotionEvent e) {
		// Touch-down stops a running fling; returning true lets the detector go on to report
		// scrolls and flings.
		scroller.forceFinished(true);
		return true;
	}
}
