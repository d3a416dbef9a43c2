/*
 * Reads the ring attributes once in the constructor. On every draw it clips the canvas to a circle
 * sized to the view and lets ImageView draw inside that circle. It then strokes the ring after the
 * clip is lifted.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.veldalin.clock.activity.R;

/**
 * Round avatar: the image is clipped to the largest centred circle, with an optional ring
 * (border_width, border_color) drawn on its edge.
 */
public class CircularImage extends ImageView {
	private int borderWidth;
	private int borderColor = Color.WHITE;
	private final Path clipPath = new Path();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularImage);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircularImage_border_width, 0);
		borderColor = a.getColor(R.styleable.CircularImage_border_color, Color.WHITE);
		// The TypedArray must be recycled after reading; its values have already been copied into
		// fields.
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius is half the shorter side. A 100 by 60 view gets its centre at 50,30 and
		// radius 30, so the image's sides outside the circle are hidden.
		float radius = Math.min(cx, cy);
		clipPath.reset();
		clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		// ImageView draws inside the clip, and restore lifts the clip so the ring is drawn
		// unclipped.
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0) {
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			// A stroke is centred on its path, so pulling the radius in by half the width keeps
			// the ring inside the circle. Width 4 on radius 30 draws at 28, covering 26 to 30.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}
}
