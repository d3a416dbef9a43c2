/*
 * Feeds a fixed list of emoji grid pages to a ViewPager, adding a page when the pager asks for it
 * and removing it when the pager lets it go.
 */
package com.veldalin.clock.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the emoji panel, one grid per page.
 */
public class EmojiPagerAdapter extends PagerAdapter {
	private List<View> pages;

	public EmojiPagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages != null ? pages.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// A view can have only one parent, so a page left attached here could not be added again
		// when the pager returns to it.
		container.removeView((View) object);
	}
}
