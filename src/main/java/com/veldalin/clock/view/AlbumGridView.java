/*
 * Grid that measures all of its rows at full height instead of scrolling them itself.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AlbumGridView extends GridView {

	public AlbumGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlbumGridView(Context context) {
		super(context);
	}

	public AlbumGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the size within the bits a measure spec leaves for size; AT_MOST makes
		// GridView report the summed height of all rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
}
