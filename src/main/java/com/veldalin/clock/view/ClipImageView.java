/*
 * ImageView that draws only its own bitmap at the top-left corner, without scaling or padding, and
 * recycles the previous bitmap when a new one is set.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 只绘制设置的bitmap，设置新bitmap时回收旧的
 */
public class ClipImageView extends ImageView {
	
	private Bitmap bitmap;

	public ClipImageView(Context context) {
		super(context);
	}
	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		if(this.bitmap != null && !this.bitmap.isRecycled()){
			// The old bitmap is recycled here, so callers must not keep using it after replacing
			// it.
			this.bitmap.recycle();
			this.bitmap = null;
		}
		this.bitmap = bitmap;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(bitmap != null)
			canvas.drawBitmap(bitmap, 0, 0, new Paint());
	}
}
