/*
 * Keeps a carousel's dot indicators and optional title label in step with the selected page.
 * offsetX holds the index focused before and offsetY the newly selected one. The old dot is
 * unfocused before the new one is focused, and offsetX is updated last, ready for the next change.
 */
package com.veldalin.clock.view;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldalin.clock.activity.R;

import java.util.List;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final CarouselImage carousel;
	private final int count;
	private final LinearLayout indicatorLayout;
	private final TextView titleView;
	private final List titles;
	PageChangeListener(final CarouselImage carousel, final int count,
			final LinearLayout indicatorLayout, final TextView titleView,
			final List titles) {
		this.carousel = carousel;
		this.count = count;
		this.indicatorLayout = indicatorLayout;
		this.titleView = titleView;
		this.titles = titles;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Pager positions can run past count, so they are reduced modulo count; e.g. count 3 and
		// position 7 select index 1. titles must hold at least count entries when titleView is
		// set.
		carousel.offsetY = position % count;
		indicatorLayout.getChildAt(carousel.offsetX)
				.setBackgroundResource(R.drawable.detail_unfocused);
		indicatorLayout.getChildAt(carousel.offsetY)
				.setBackgroundResource(R.drawable.detail_focused);
		if (titleView != null) {
			titleView.setText((CharSequence) titles.get(carousel.offsetY));
		}
		carousel.offsetX = carousel.offsetY;
	}
}
