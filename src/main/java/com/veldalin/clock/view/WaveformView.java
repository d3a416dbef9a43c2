/*
 * View that draws one stroked polyline sampled every 2 px across its width. setAmplitude stores
 * the absolute value capped at 1, moves the phase on and requests a redraw. onDraw then turns the
 * stored amplitude and phase into the wave.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Wave drawn while recording; its height follows the last amplitude given (0 flat, 1 full height).
 */
public class WaveformView extends View {
	private float amplitude;
	private float phase;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public WaveformView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.WHITE);
	}

	public void setAmplitude(float amplitude) {
		// Negative samples count by their magnitude, e.g. -0.4 becomes 0.4, and 3 becomes 1.
		this.amplitude = Math.min(1f, Math.abs(amplitude));
		// Each new sample moves the wave on a little, so it appears to flow.
		phase -= 0.3f;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		float mid = getHeight() / 2f;
		// The floor of 0.02 keeps a faint wave visible even at zero amplitude.
		float height = Math.max(0.02f, amplitude) * mid;
		path.reset();
		for (int x = 0; x <= width; x += 2) {
			// Two periods across the view, tapered towards both ends.
			double scale = Math.sin(Math.PI * x / width);
			// The wave is centred on the vertical middle. E.g. at x = width / 2 the taper is 1, so
			// the swing reaches the full height value.
			float y = (float) (mid + height * scale * Math.sin(4 * Math.PI * x / width + phase));
			if (x == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		canvas.drawPath(path, paint);
	}
}
