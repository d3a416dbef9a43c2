/*
 * ImageView that clips its own drawing to a rounded rectangle, rebuilt from the current size on
 * every draw. The corner radii are read once in the constructor as pixel sizes from attributes,
 * with 5 px as the fallback for each.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.veldalin.clock.activity.R;

/**
 * ImageView with rounded corners whose radii come from roundWidth and roundHeight.
 */
public class RoundImageView extends ImageView {
	private int roundWidth = 5;
	private int roundHeight = 5;
	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		roundWidth = a.getDimensionPixelSize(R.styleable.RoundImageView_roundWidth, roundWidth);
		roundHeight = a.getDimensionPixelSize(R.styleable.RoundImageView_roundHeight, roundHeight);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		// roundWidth is the x radius and roundHeight the y radius of every corner.
		clipPath.addRoundRect(bounds, roundWidth, roundHeight, Path.Direction.CW);
		// Saving before the clip and restoring afterwards keeps the clip from applying to later
		// drawing on the same canvas.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
