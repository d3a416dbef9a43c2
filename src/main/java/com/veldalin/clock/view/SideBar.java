/*
 * View that splits its height into 27 equal cells, one per entry of LETTERS, and draws each letter
 * centred in its cell. Touch events map the y position to a cell and store it in choose so that
 * cell is drawn highlighted. Each newly entered letter is reported once to an optional listener.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z index beside the friend list; touching or sliding over a letter reports it.
 */
public class SideBar extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnLetterChangedListener listener;
	/**
	 * -1 means no letter is highlighted; lifting or cancelling the touch sets it back to -1.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnLetterChangedListener(OnLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellHeight = getHeight() / (float) LETTERS.length;
		paint.setTextSize(Math.min(cellHeight * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.rgb(0xff, 0x7e, 0x5f) : Color.GRAY);
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			// The baseline sits a fifth of a cell above the cell's bottom edge.
			canvas.drawText(LETTERS[i], x, cellHeight * (i + 1) - cellHeight * 0.2f, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Truncates y / height * 27; e.g. on a 540 px bar, y = 100 gives 5 (F). Positions past the
		// bottom give 27 or more and are ignored.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
		} else if (index != choose && index >= 0 && index < LETTERS.length) {
			choose = index;
			if (listener != null) {
				listener.onLetterChanged(LETTERS[index]);
			}
		}
		invalidate();
		// Returns true without calling super, so this view's own onTouchEvent is never reached.
		return true;
	}

	public interface OnLetterChangedListener {
		void onLetterChanged(String s);
	}
}
