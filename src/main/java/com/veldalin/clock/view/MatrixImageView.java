/*
 * Shows a drawable through an image matrix that pinch, double-tap and drag gestures edit. fitImage
 * computes baseMatrix, the centred fit, whenever the drawable or the view size changes, and
 * records its scale as baseScale. Every gesture edits matrix and then calls applyMatrix, which
 * sets the matrix on the view and tells the state listener whether the image is zoomed beyond the
 * fit. onTouchEvent gives each event to the scale detector, then to the gesture detector, and
 * always consumes it.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Full-screen picture that can be zoomed (pinch, or double tap between fit and 2x) and dragged
 * while zoomed. A single tap goes to the TapListener, a long press to the LongPressListener; the
 * OnMatrixStateListener (the pager) is told to stop swiping while the picture is zoomed.
 */
public class MatrixImageView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private final Matrix matrix = new Matrix();
	/**
	 * Fit-to-view matrix; a double tap while zoomed returns to it.
	 */
	private final Matrix baseMatrix = new Matrix();
	/**
	 * Scratch array for reading matrix entries.
	 */
	private final float[] values = new float[9];
	private final RectF rect = new RectF();
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private TapListener tapListener;
	private LongPressListener longPressListener;
	private OnMatrixStateListener stateListener;
	private float baseScale = 1f;

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event is what lets the detector go on to report taps, double
				// taps and scrolls.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (tapListener != null) {
					tapListener.onClick();
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (longPressListener != null) {
					longPressListener.onLongClick();
				}
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (isZoomed()) {
					matrix.set(baseMatrix);
				} else {
					matrix.postScale(2f, 2f, e.getX(), e.getY());
				}
				applyMatrix();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Panning happens only while zoomed; the distances are last minus current
				// position, so they are negated to follow the finger.
				if (isZoomed()) {
					matrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Example: with baseScale 0.5, current scale 1.8 and pinch factor 1.3, the upper
				// bound is 0.5 * 4 / 1.8 ≈ 1.11, so the scale stops at 2.0, four times the fit.
				float scale = getScale();
				float factor = detector.getScaleFactor();
				// Kept between the fitted size and MAX_SCALE times it.
				factor = Math.max(baseScale / scale, Math.min(factor, baseScale * MAX_SCALE / scale));
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
	}

	public void setOnTapListener(TapListener listener) {
		tapListener = listener;
	}

	public void setOnLongPressListener(LongPressListener listener) {
		longPressListener = listener;
	}

	public void setOnSaveListener(LongPressListener listener) {
		setOnLongPressListener(listener);
	}

	public void setMatrixStateListener(OnMatrixStateListener listener) {
		stateListener = listener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/**
	 * Scales the picture to fit the view and centres it; this is the unzoomed state.
	 */
	private void fitImage() {
		Drawable d = getDrawable();
		// Skipped until the view has a size and the drawable a positive intrinsic size;
		// onSizeChanged calls again once layout provides the size.
		if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0
				|| d.getIntrinsicHeight() <= 0) {
			return;
		}
		rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		// CENTER scales uniformly to fit and centres the picture, so all of it shows, with bars on
		// one axis.
		baseMatrix.setRectToRect(rect, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		baseMatrix.getValues(values);
		// Only MSCALE_X is read; the matrix is only ever scaled uniformly and translated, so it
		// equals the scale.
		baseScale = values[Matrix.MSCALE_X];
		// Any zoom or pan is discarded when the drawable or the size changes.
		matrix.set(baseMatrix);
		applyMatrix();
	}

	private float getScale() {
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private boolean isZoomed() {
		// The 1% margin stops rounding after zooming back down from counting as zoomed.
		return getScale() > baseScale * 1.01f;
	}

	private void applyMatrix() {
		setImageMatrix(matrix);
		if (stateListener != null) {
			// Runs after every change, so the listener gets repeated calls, not just the
			// transitions.
			if (isZoomed()) {
				stateListener.disableSwiping();
			} else {
				stateListener.enableSwiping();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	public interface TapListener {
		void onClick();
	}

	public interface LongPressListener {
		void onLongClick();
	}

	public interface OnMatrixStateListener {
		void disableSwiping();

		void enableSwiping();
	}
}
