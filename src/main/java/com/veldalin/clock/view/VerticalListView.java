/*
 * ListView subclass that only passes its constructor arguments to ListView and adds no behaviour
 * of its own.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Vertical list placed inside the pull-to-refresh views.
 */
public class VerticalListView extends ListView {

	public VerticalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
