/*
 * View that draws labels from a ListDataSource in rows of getHeight() / visibleItems around
 * currentItem, shifted by scrollOffset during a drag. Touch moves add to scrollOffset; each time
 * it passes half a row, the current item steps by one and the offset drops by a row, so the
 * picture stays the same. On release the offset is zeroed. cyclic decides, for both drawing and
 * dragging, whether indices wrap modulo the label count or stop at the ends.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.adapter.ListDataSource;

/**
 * Vertical wheel of labels (hours, minutes) with the current item in the middle row. Dragging
 * turns it; on release it settles on the nearest item. A cyclic wheel wraps around its ends.
 */
public class WheelView extends View {
	private ListDataSource adapter;
	/**
	 * Set only through setCurrentItem, dragging or setAdapter, which all keep it inside
	 * 0..count-1; setAdapter resets it to 0.
	 */
	private int currentItem;
	private int visibleItems = 5;
	private boolean cyclic;
	private boolean drawShadows = true;
	/**
	 * Pixel shift applied to all rows; a positive value moves the labels down.
	 */
	private float scrollOffset;
	private float lastY;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint shadowPaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelView);
		// The text size defaults to 24 dp in pixels, and it also drives the measured height.
		textPaint.setTextSize(a.getDimension(R.styleable.WheelView_textsize,
				24 * getResources().getDisplayMetrics().density));
		a.recycle();
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(ListDataSource adapter) {
		this.adapter = adapter;
		// Both values are reset because the old index and offset may not fit the new adapter.
		currentItem = 0;
		scrollOffset = 0;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		// requestLayout is needed because the height wished for in onMeasure depends on the row
		// count.
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setDrawShadows(boolean drawShadows) {
		this.drawShadows = drawShadows;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Calls made before an adapter with items is set are dropped, not stored.
		if (adapter == null || adapter.getSize() == 0) {
			return;
		}
		int count = adapter.getSize();
		if (cyclic) {
			// Wraps negative values too: with 24 items, -1 becomes 23 and 25 becomes 1. A
			// non-cyclic wheel clamps instead, so -1 becomes 0.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(index, count - 1));
		}
		currentItem = index;
		scrollOffset = 0;
		invalidate();
	}

	private float itemHeight() {
		return getHeight() / (float) visibleItems;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for two text heights per visible row, e.g. 5 rows of 48 px text give 480 px, within
		// the parent's limits.
		int height = (int) ((textPaint.getTextSize() * 2) * visibleItems);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getSize() == 0) {
			return;
		}
		int count = adapter.getSize();
		float itemHeight = itemHeight();
		float centerY = getHeight() / 2f;
		// One extra row beyond each visible half is drawn so a label entering at the edge during a
		// drag is painted; with 5 rows, i runs from -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String label = adapter.getLabel(index);
			if (label == null) {
				continue;
			}
			// Only the middle row is drawn dark, and only while the drag has moved it less than
			// half a row.
			textPaint.setColor(i == 0 && Math.abs(scrollOffset) < itemHeight / 2 ? Color.BLACK : Color.GRAY);
			// Subtracting half of ascent plus descent centres the glyphs on the row's centre line.
			float y = centerY + i * itemHeight + scrollOffset - (textPaint.ascent() + textPaint.descent()) / 2;
			canvas.drawText(label, getWidth() / 2f, y, textPaint);
		}
		if (drawShadows) {
			// Each shadow covers a third of the height, and its gradient runs from the edge
			// towards the middle.
			float shadow = getHeight() / 3f;
			shadowPaint.setShader(new LinearGradient(0, 0, 0, shadow, 0xAAF2F2F2, 0x00F2F2F2, Shader.TileMode.CLAMP));
			canvas.drawRect(0, 0, getWidth(), shadow, shadowPaint);
			shadowPaint.setShader(new LinearGradient(0, getHeight(), 0, getHeight() - shadow, 0xAAF2F2F2,
					0x00F2F2F2, Shader.TileMode.CLAMP));
			canvas.drawRect(0, getHeight() - shadow, getWidth(), getHeight(), shadowPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getSize() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps a scrolling parent from taking over the drag once it starts here.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// Each full item of drag moves the current item by one; dragging down shows earlier ones.
			float itemHeight = itemHeight();
			// E.g. with 60 px rows, a 70 px drag down gives offset 70, which is above 30; the item
			// steps back by one and the offset becomes 10, so the labels stay where they were. At
			// a non-cyclic end canMove fails, and the offset keeps growing until release.
			while (scrollOffset > itemHeight / 2 && canMove(-1)) {
				scrollOffset -= itemHeight;
				setCurrentItemKeepOffset(currentItem - 1);
			}
			while (scrollOffset < -itemHeight / 2 && canMove(1)) {
				scrollOffset += itemHeight;
				setCurrentItemKeepOffset(currentItem + 1);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Zeroing the offset makes the wheel jump to the row now at currentItem, with no
			// animation.
			scrollOffset = 0;
			invalidate();
			break;
		}
		// All events are consumed while the adapter has items; with no items it returns false.
		return true;
	}

	private boolean canMove(int step) {
		int next = currentItem + step;
		return cyclic || (next >= 0 && next < adapter.getSize());
	}

	private void setCurrentItemKeepOffset(int index) {
		int count = adapter.getSize();
		// For a non-cyclic wheel, canMove has already kept index in range, so the modulo leaves it
		// unchanged.
		currentItem = ((index % count) + count) % count;
	}
}
