/*
 * Custom view that draws one stroked arc whose sweep is proportional to a seconds count clamped to
 * 0..60. setProgress stores the value and requests a redraw, and onDraw recomputes the stroke
 * width and arc bounds from the current size on every frame.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring around the record button that fills with the seconds recorded, out of the 60-second limit.
 */
public class RecordView extends View {
	private static final int MAX_SECONDS = 60;
	private int progress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public RecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.rgb(0xff, 0x7e, 0x5f));
	}

	public void setProgress(int progress) {
		// Out-of-range values are clamped, so -5 draws nothing and 75 draws the full ring.
		this.progress = Math.max(0, Math.min(progress, MAX_SECONDS));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is a twentieth of the shorter side, but at least 2 px; e.g. a 100x80 view
		// gives 4.
		float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 20f);
		paint.setStrokeWidth(stroke);
		// The oval is inset by half the stroke so the line is not cut off at the view's edge.
		oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
		// Starts at twelve o'clock and runs clockwise, e.g. 15 of 60 seconds is a quarter ring.
		canvas.drawArc(oval, -90, 360f * progress / MAX_SECONDS, false, paint);
	}
}
