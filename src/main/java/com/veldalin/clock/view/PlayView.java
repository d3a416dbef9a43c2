/*
 * Draws a progress arc over a CompoundButton, with the ring's look read from the PlayView XML
 * attributes. setProgress and setMax store the values and invalidate. onDraw lets the button draw
 * its checked or unchecked state, then adds an arc proportional to progress/max.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.veldalin.clock.activity.R;

/**
 * Play/pause button (checked shows play, unchecked pause) with a ring that shows the playback
 * position; a click toggles it like any CompoundButton.
 */
public class PlayView extends CompoundButton {
	private int max;
	private int progress;
	private boolean fill;
	private float insideInterval;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public PlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlayView);
		// Both default to 0, so no arc shows until they are set.
		max = a.getInt(R.styleable.PlayView_duration, 0);
		progress = a.getInt(R.styleable.PlayView_currentprogress, 0);
		fill = a.getBoolean(R.styleable.PlayView_fill, false);
		// getDimension returns pixels; without the attribute the stroke is 3 px wide.
		paint.setStrokeWidth(a.getDimension(R.styleable.PlayView_Paint_Width, 3));
		paint.setColor(a.getColor(R.styleable.PlayView_Paint_Color, Color.rgb(0xff, 0x7e, 0x5f)));
		insideInterval = a.getDimension(R.styleable.PlayView_Inside_Interval, 0);
		a.recycle();
		// With fill the arc is drawn as a slice; otherwise it is drawn as an outline.
		paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setPlayProgress(int progress) {
		setProgress(progress);
	}

	public void setPlayMax(int max) {
		setMax(max);
	}

	public void setMaxProgress(int max) {
		setMax(max);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn while idle (max 0), so recycled rows show the bare button.
		if (max <= 0 || progress <= 0) {
			return;
		}
		// Inset by half the stroke plus insideInterval so the stroke stays inside the view's
		// bounds.
		float inset = insideInterval + paint.getStrokeWidth() / 2;
		oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		// Clockwise from twelve o'clock, e.g. 2500 of 10000 ms is a quarter turn.
		float sweep = 360f * Math.min(progress, max) / max;
		// fill also serves as useCenter, so a filled arc reaches the centre; progress past max
		// draws a full circle.
		canvas.drawArc(oval, -90, sweep, fill, paint);
	}
}
