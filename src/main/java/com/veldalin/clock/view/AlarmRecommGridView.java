/*
 * Grid that lays out every row at its full height, for placing inside a scrolling parent.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AlarmRecommGridView extends GridView {

	public AlarmRecommGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlarmRecommGridView(Context context) {
		super(context);
	}

	public AlarmRecommGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted by two because a measure spec keeps its mode in the top two bits;
		// AT_MOST with this bound makes GridView add up the height of every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
}
