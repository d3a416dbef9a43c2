/*
 * Turns a fixed set of banner views into a pager that scrolls without end. The subclass supplies
 * the views through getViews, which is called lazily and cached. With two or more views, getCount
 * reports Integer.MAX_VALUE so the pager never reaches an end, and instantiateItem maps each page
 * to a view by modulo and moves that view into the container. destroyItem leaves views attached
 * because they are reused.
 */
package com.veldalin.clock.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

/**
 * Endless banner: the subclass's views repeat without end, page n showing view n % getRealCount().
 * The views are asked for once, on first use.
 */
public abstract class BannerPagerAdapter extends PagerAdapter {
	protected Context context;
	/**
	 * Stays null until first needed; if getViews returns null, it is asked again on each later
	 * call.
	 */
	private List<View> views;

	public BannerPagerAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The banner pages, built by the owner.
	 */
	public abstract List<View> getViews();

	private List<View> views() {
		if (views == null) {
			views = getViews();
		}
		return views;
	}

	public int getRealCount() {
		return views() == null ? 0 : views().size();
	}

	@Override
	public int getCount() {
		// A single banner does not scroll.
		return getRealCount() > 1 ? Integer.MAX_VALUE : getRealCount();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With 3 views, page 7 shows view 7 % 3 = 1. getCount is 0 when there are no views, so
		// this line is not reached with a zero divisor.
		View view = views().get(position % getRealCount());
		// The same view serves every page that shows its banner, so it leaves its old slot first.
		ViewParent parent = view.getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(view);
		}
		container.addView(view);
		return view;
	}

	/**
	 * Nothing is removed here; instantiateItem detaches a view from its old parent before adding
	 * it again.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
}
