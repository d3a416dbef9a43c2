/*
 * Passes every scroll change of the ScrollView, with the new and old positions and the view
 * itself, to one ObservableScrollListener.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.veldalin.clock.listener2.ObservableScrollListener;

/**
 * ScrollView that reports every scroll position change to its listener.
 */
public class ObservableScrollView extends ScrollView {
	private ObservableScrollListener scrollListener;

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ObservableScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// super runs first so the ScrollView finishes its own handling before the listener sees
		// the position.
		super.onScrollChanged(x, y, oldx, oldy);
		// With no listener set, changes are ignored.
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
