/*
 * ImageSpan whose draw override moves the canvas to the span's x and a computed y, draws the
 * drawable within its own bounds, and then restores the canvas.
 */
package com.veldalin.clock.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Emoji span drawn centred on the text line instead of sitting on the baseline.
 */
public class SmallImageSpan extends ImageSpan {

	public SmallImageSpan(Drawable drawable) {
		super(drawable);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
			int bottom, Paint paint) {
		Drawable drawable = getDrawable();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Centre of the text line relative to the baseline y, minus half the image height.
		int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
		canvas.save();
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}
}
