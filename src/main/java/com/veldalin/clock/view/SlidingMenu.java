/*
 * RelativeLayout whose constructor builds two full-size children: a FrameLayout underneath and a
 * CustomViewAbove on top. It inflates the optional viewBehind and viewAbove layouts into them and
 * reads the offset, width and touch-mode attributes. Every size change recomputes the menu width
 * and hands it to the top view. showMenu, showContent, isMenuShowing and toggle all delegate to
 * that top view.
 */
package com.veldalin.clock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.veldalin.clock.activity.R;

/**
 * Side menu of the main screen: the menu (viewBehind) lies under the content (viewAbove), and the
 * content slides right to show it. The menu's visible width is behindWidth, or the screen width
 * minus behindOffset.
 */
public class SlidingMenu extends RelativeLayout {
	private final FrameLayout behind;
	private final CustomViewAbove above;
	private int behindOffset;
	private int behindWidth;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		behind = new FrameLayout(context);
		above = new CustomViewAbove(context);
		// This child is added first, so it is drawn below the top view.
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu);
		LayoutInflater inflater = LayoutInflater.from(context);
		int viewAbove = a.getResourceId(R.styleable.SlidingMenu_viewAbove, 0);
		// A missing resource id reads as 0, and the matching child is then left empty.
		if (viewAbove != 0) {
			inflater.inflate(viewAbove, above, true);
		}
		int viewBehind = a.getResourceId(R.styleable.SlidingMenu_viewBehind, 0);
		if (viewBehind != 0) {
			inflater.inflate(viewBehind, behind, true);
		}
		behindOffset = a.getDimensionPixelSize(R.styleable.SlidingMenu_behindOffset, 0);
		behindWidth = a.getDimensionPixelSize(R.styleable.SlidingMenu_behindWidth, 0);
		above.touchMode = a.getInt(R.styleable.SlidingMenu_touchModeAbove, CustomViewAbove.TOUCHMODE_MARGIN);
		a.recycle();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Without either attribute the menu takes four fifths of the width.
		int width = behindWidth > 0 ? behindWidth : (behindOffset > 0 ? w - behindOffset : w * 4 / 5);
		above.setBehindWidth(width);
	}

	public boolean isMenuShowing() {
		return above.isMenuOpen();
	}

	public void showMenu() {
		above.open();
	}

	public void showContent() {
		above.close();
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}
}
