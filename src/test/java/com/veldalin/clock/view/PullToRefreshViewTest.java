/*
 * Robolectric test that a downward drag on a PullToRefreshView holding a ListView calls the header
 * refresh listener once with the view itself, leaves the header shown at a zero top margin, and
 * hides it again with a negative margin after onRefreshComplete.
 */
package com.veldalin.clock.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.veldalin.clock.listener2.PullDownListener;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewTest {

	@Test
	public void pullingDownRefreshesUntilComplete() {
		PullToRefreshView view = new PullToRefreshView(RuntimeEnvironment.getApplication(), null);
		// The view is built without inflation, so the test adds the list and calls onFinishInflate
		// itself, then measures and lays out at 480 by 800 so the children have sizes before any
		// touch.
		view.addView(new ListView(RuntimeEnvironment.getApplication()),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		view.onFinishInflate();
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		final List<PullToRefreshView> refreshed = new ArrayList<PullToRefreshView>();
		view.setOnHeaderRefreshListener(new PullDownListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView v) {
				refreshed.add(v);
			}
		});

		// A drag of 600 pixels, from y 100 down to 700 in two moves, then a release at the same
		// point.
		touch(view, MotionEvent.ACTION_DOWN, 100);
		touch(view, MotionEvent.ACTION_MOVE, 400);
		touch(view, MotionEvent.ACTION_MOVE, 700);
		touch(view, MotionEvent.ACTION_UP, 700);

		assertEquals(1, refreshed.size());
		assertSame(view, refreshed.get(0));
		// The header is child 0, ahead of the list added above.
		View header = view.getChildAt(0);
		assertEquals(0, ((LinearLayout.LayoutParams) header.getLayoutParams()).topMargin);

		view.onRefreshComplete();
		assertTrue(((LinearLayout.LayoutParams) header.getLayoutParams()).topMargin < 0);
	}

	/**
	 * Builds a one-pointer event at x 200 and sends it through the normal dispatch path; events
	 * come from a pool, so each is recycled once sent.
	 */
	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 200, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
