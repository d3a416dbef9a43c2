/*
 * Draws a column of strings as a vertical wheel with a fixed selection band halfway down. Each
 * PickerItem has a committed y and a temporary drag offset: moves set the offset, while release
 * and jumpTo fold it into y, and any row overlapping the band counts as selected. Picks go out
 * through OnValueSelectListener, and redraws made outside the drag path go through handler.
 * setValues restacks rows from the top, so setSelectedIndex is needed afterwards to bring a row
 * into the band.
 */
package com.veldalin.clock.city;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.veldalin.clock.activity.R;

import java.util.ArrayList;

public class ScrollerNumberPicker extends View {

	private boolean touching = false;

	ArrayList<PickerItem> items = new ArrayList<PickerItem>();

	private ArrayList<String> values = new ArrayList<String>();

	private long downTime = 0, clickTimeout = 200;

	private int touchDownY, clickSlop = 100, lineColor = Color.BLACK;

	/**
	 * Set only in readAttributes, as visibleCount × itemHeight, e.g. 7 × 32 = 224; every band and
	 * visibility test measures from its middle.
	 */
	private float contentHeight;

	private float viewWidth, textSizeMin = 14, textSizeMax = 22;

	int itemHeight = 50;

	private Paint linePaint;

	private int visibleCount = 7;

	private int textColor = Color.BLACK;

	private int selectedTextColor = Color.RED;

	private float gradientHeight = 48;

	private boolean touchEnabled = true;

	private boolean snapEnabled = false;
	/**
	 * Raised while initItems rebuilds the rows, so drawItems skips them.
	 */
	private boolean updating = false;

	OnValueSelectListener listener;

	public ScrollerNumberPicker(Context context) {
		super(context);
		initItems();
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		initItems();
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		initItems();
	}

	/**
	 * Each move replaces every offset with the total drag since down rather than adding to it. On
	 * up, a release under clickTimeout ms that travelled more than clickSlop px flings; e.g. down
	 * at 300 and up at 150 within 200 ms covers 150 px, so it flings by -150. Anything else
	 * commits through release, and settle runs after either case.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchEnabled) {
			int y = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touching = true;
				touchDownY = (int) event.getY();
				downTime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_UP:
				final int yy = touchDownY - y;
				int distance = yy > 0 ? yy : (-1) * (touchDownY - y);
				if (((System.currentTimeMillis() - downTime) < clickTimeout)
						&& (distance > clickSlop)) {
					startSmoothScroll(y - touchDownY);
				} else {
					release(-(touchDownY - y));
				}
				settle();
				touching = false;
				break;
			case MotionEvent.ACTION_MOVE:
				moveBy(-(touchDownY - y));
				notifySelection();
				break;
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawIndicatorLines(canvas);
		drawItems(canvas);
		drawFadeEdges(canvas);
	}

	private synchronized void drawItems(Canvas canvas) {
		if (!updating) {
			try {
				for (PickerItem item : items) {
					item.draw(canvas);// 迭代
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Height is forced to visibleCount rows only once a width is known.
		viewWidth = getWidth();
		if (viewWidth != 0) {
			this.setMeasuredDimension(getWidth(), visibleCount * itemHeight);
			viewWidth = getWidth();

		}
	}

	/**
	 * offset is the uncommitted drag, added to y for drawing and band tests.
	 */
	class PickerItem {
		public int index = 0;
		public String text = "";
		public int x = 0, y = 0, offset = 0;

		private Paint p;
		private Rect bounds;

		public void draw(Canvas canvas) {
			if (this.p == null) {
				p = new Paint();
				p.setAntiAlias(true);
			}
			if (this.bounds == null) {
				bounds = new Rect();
			}

			if (this.isSelected()) {
				p.setColor(selectedTextColor);
				float dis = getDistanceFromCenter();
				dis = dis > 0 ? dis : dis * (-1);
				// Size grows towards the centre: with sizes 14 and 22 and itemHeight 32, a row 16
				// px off centre draws at 14 + 8 × 0.5 = 18, and a centred row at 22.
				float delta = textSizeMin + (textSizeMax - textSizeMin)
						* (1 - (dis / itemHeight));
				p.setTextSize(delta);
			} else {
				p.setColor(textColor);
				p.setTextSize(textSizeMin);
			}
			p.getTextBounds(text, 0, text.length(), bounds);

			if (isVisible()) {
				canvas.drawText(text, x + viewWidth / 2
						- bounds.width() / 2,
						y + offset + (itemHeight / 2 + bounds.height() / 2), p);
			}

		}

		public boolean isVisible() {
			if (y + offset > contentHeight) {
				return false;
			}
			if (y + offset + itemHeight / 2 + bounds.height() / 2 < 0) {
				return false;
			}
			return true;
		}

		public void setOffset(int offset) {
			this.offset = offset;
		}

		public void shift(int yy) {
			// Clearing offset before adding keeps y + offset unchanged when yy equals the current
			// drag.
			offset = 0;
			y += yy;
		}

		public boolean isSelected() {
			// The band runs from contentHeight/2 - itemHeight/2 + 2 to contentHeight/2 +
			// itemHeight/2 - 2, which is 98 to 126 for 224 and 32. A row qualifies if its top or
			// bottom falls inside the band or it spans the band, so rows at 90 and 122 can both
			// qualify.
			return ((y + offset >= contentHeight / 2 - itemHeight / 2 + 2 && y
					+ offset <= contentHeight / 2 + itemHeight / 2 - 2)
					|| (y + offset + itemHeight >= contentHeight / 2
							- itemHeight / 2 + 2 && y + offset + itemHeight <= contentHeight
							/ 2 + itemHeight / 2 - 2) || (y + offset <= contentHeight
					/ 2 - itemHeight / 2 + 2 && y + offset + itemHeight >= contentHeight
					/ 2 + itemHeight / 2 - 2));
		}

		public float getDistanceFromCenter() {
			// With 224 and 32 this is 96 - (y + offset), so row 0 at y 0 needs a shift of +96 to
			// be centred.
			return (contentHeight / 2 - itemHeight / 2 - (y + offset));
		}

	}

	/**
	 * Rows stack from y 0 in itemHeight steps, e.g. row 2 at 64, with no offset.
	 */
	private void initItems() {
		updating = true;
		items.clear();
		for (int i = 0; i < values.size(); i++) {
			PickerItem item = new PickerItem();
			item.index = i;
			item.text = values.get(i);
			item.x = 0;
			item.y = i * itemHeight;
			items.add(item);
		}

		updating = false;
	}

	private void moveBy(int yy) {
		for (PickerItem item : items) {
			item.setOffset(yy);
		}
		invalidate();
	}

	/**
	 * Unlike moveBy, the redraw is queued through handler, so invalidate runs on the handler's
	 * thread.
	 */
	final void moveAndRedraw(int yy) {
		for (PickerItem item : items) {
			item.setOffset(yy);
		}
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	/**
	 * When two rows overlap the band, a downward drag reports the upper one and an upward drag the
	 * lower one. The centre distance is read before shift commits the drag, which leaves y +
	 * offset unchanged when v matches the last move. That distance is then passed to
	 * ScrollSettleTask.
	 */
	final void release(int v) {
		int dis = 0;
		if (v > 0) {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).isSelected()) {
					dis = (int) items.get(i).getDistanceFromCenter();
					if (listener != null) {
						listener.onSelected(items.get(i).index,
								items.get(i).text);
					}
					break;
				}
			}
		} else {
			for (int i = items.size() - 1; i >= 0; i--) {
				if (items.get(i).isSelected()) {
					dis = (int) items.get(i).getDistanceFromCenter();
					if (listener != null) {
						listener.onSelected(items.get(i).index,
								items.get(i).text);
					}
					break;
				}
			}
		}
		for (PickerItem item : items) {
			item.shift(v + 0);
		}

		animateTo(dis);
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	private synchronized void animateTo(int dist) {
		new Thread(new ScrollSettleTask(this, dist)).start();
	}

	private synchronized void startSmoothScroll(int dist) {
		new Thread(new SmoothScrollTask(this, dist)).start();

	}

	/**
	 * Acts only with snapEnabled and only when no row overlaps the band.
	 */
	final void settle() {
		if (snapEnabled) {
			// nothing to snap back while an item is already selected
			for (PickerItem item : items) {
				if (item.isSelected()) {
					return;
				}
			}
			int distance = (int) items.get(0).getDistanceFromCenter();
			// A negative distance for row 0 means it lies below the band, e.g. y 130 gives 96 -
			// 130 = -34 and a jump up by 34. Otherwise the last row, which then sits above the
			// band, is pulled down into it.
			if (distance < 0) {
				jumpTo(distance);
			} else {
				distance = (int) items.get(items.size() - 1)
						.getDistanceFromCenter();
				jumpTo(distance);
			}

			for (PickerItem item : items) {
				if (item.isSelected()) {
					if (listener != null) {
						listener.onSelected(item.index, item.text);
					}
					break;
				}
			}
		}

	}

	/**
	 * shift zeroes each offset, so a pending drag is not kept.
	 */
	private void jumpTo(int dist) {
		for (PickerItem item : items) {
			item.shift(dist);
		}
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				invalidate();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Every row in the band is reported, so one move can report two rows.
	 */
	private void notifySelection() {
		if (listener != null) {
			for (PickerItem item : items) {
				if (item.isSelected()) {
					listener.onScrolling(item.index, item.text);
				}
			}
		}
	}

	private void drawIndicatorLines(Canvas canvas) {
		if (linePaint == null) {
			linePaint = new Paint();
			linePaint.setColor(lineColor);
			linePaint.setAntiAlias(true);
			linePaint.setStrokeWidth(1);
		}
		canvas.drawLine(0, contentHeight / 2 - itemHeight / 2 + 2, viewWidth,
				contentHeight / 2 - itemHeight / 2 + 2, linePaint);
		canvas.drawLine(0, contentHeight / 2 + itemHeight / 2 - 2, viewWidth,
				contentHeight / 2 + itemHeight / 2 - 2, linePaint);
	}

	private void drawFadeEdges(Canvas canvas) {
		// Drawn after the items, these gradientHeight-tall bands at the top and bottom paint over
		// the rows beneath them.
		LinearGradient verticalGradient = new LinearGradient(0, 0, 0,
				gradientHeight, 0xF2F2F2, 0xF2F2F2, Shader.TileMode.MIRROR);

		Paint p = new Paint();
		p.setShader(verticalGradient);

		canvas.drawRect(0, 0, viewWidth, gradientHeight, p);

		verticalGradient = new LinearGradient(0, contentHeight - gradientHeight,
				0, contentHeight, 0xF2F2F2, 0xF2F2F2, Shader.TileMode.MIRROR);

		p = new Paint();
		p.setShader(verticalGradient);

		canvas.drawRect(0, contentHeight - gradientHeight, viewWidth,
				contentHeight, p);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.NumberPicker);
		// Entries are read by position; a missing row height defaults to 32 here, not the field's
		// initial 50.
		itemHeight = (int) attributes.getDimension(4, 32);
		textSizeMin = attributes.getDimension(1, 14);
		textSizeMax = attributes.getDimension(3, 22);

		visibleCount = attributes.getInt(5, 7);
		textColor = attributes.getColor(0, Color.BLACK);
		selectedTextColor = attributes.getColor(2, Color.RED);
		lineColor = attributes.getColor(6, Color.BLACK);
		gradientHeight = attributes.getDimension(7, 48);
		snapEnabled = attributes.getBoolean(8, false);
		touchEnabled = attributes.getBoolean(9, true);

		attributes.recycle();

		contentHeight = visibleCount * itemHeight;
	}

	/**
	 * Sets the values of this picker
	 * 
	 * @param values
	 *            the list of values
	 */
	public void setValues(ArrayList<String> values) {
		this.values = values;
		initItems();
	}

	/**
	 * Gets the currently selected value
	 * 
	 * @return the currently selected value
	 */
	public String getSelectedValue() {
		// The first band row in list order wins; an empty string means no row overlaps the band.
		for (PickerItem item : items) {
			if (item.isSelected()) {
				return item.text;
			}
		}
		return "";
	}

	public void setSelectedIndex(int index) {
		int i = 0;
		// An index at or past the row count falls back to row 0; an empty list is left alone.
		if (index < (items == null ? 0 : items.size())) {
			i = index;
		}
		if (items.isEmpty()) {
			return;
		}
		PickerItem item = items.get(i);
		// The jump is immediate and centres the chosen row on the band.
		jumpTo((int) item.getDistanceFromCenter());
	}

	public int getCount() {

		return items == null ? 0 : items.size();
	}

	/**
	 * Sets the on value selected listener
	 * 
	 * @param listener
	 *            listener for item selection
	 */
	public void setOnValueChangeListener(OnValueSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Listener to handle item seection change
	 * 
	 */
	public interface OnValueSelectListener {

		public void onSelected(int index, String value);

		public void onScrolling(int index, String value);

	}

}
