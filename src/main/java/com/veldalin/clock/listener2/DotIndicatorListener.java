/*
 * Keeps a row of four dot images in step with a ViewPager: when a page becomes selected, its dot
 * gets the msg_dot_current drawable and the other three get msg_dot_normal. Scroll offsets and
 * scroll-state changes are ignored.
 */
package com.veldalin.clock.listener2;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.veldalin.clock.activity.R;

public class DotIndicatorListener implements ViewPager.OnPageChangeListener {
	/**
	 * Used only to reach the resources that hold both dot drawables.
	 */
	private Context con;
	/**
	 * Dots for pages 0 to 3 in order, so index1 marks page 0 and index4 marks page 3.
	 */
	private ImageView index1, index2, index3, index4;

	public DotIndicatorListener(Context con, ImageView index1,
			ImageView index2, ImageView index3, ImageView index4) {
		this.con = con;
		this.index1 = index1;
		this.index2 = index2;
		this.index3 = index3;
		this.index4 = index4;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	/**
	 * Every case rewrites all four dots, so the previous selection need not be tracked; e.g.
	 * selecting page 2 makes index3 current and resets index1, index2 and index4.
	 */
	@Override
	public void onPageSelected(int index) {
		// An index outside 0 to 3 matches no case and leaves all dots unchanged.
		switch (index) {
		case 0:
			index1.setImageDrawable(con.getResources().getDrawable(
					R.drawable.msg_dot_current));
			index2.setImageDrawable(con.getResources().getDrawable(
					R.drawable.msg_dot_normal));
			index3.setImageDrawable(con.getResources().getDrawable(
					R.drawable.msg_dot_normal));
			index4.setImageDrawable(con.getResources().getDrawable(
					R.drawable.msg_dot_normal));
			break;
		case 1:
			index1.setImageDrawable(con.getResources().getDrawable(
					R.drawable.msg_dot_normal));
			index3.setImageDrawable(con.getResources().getDrawable(
					R.drawable.msg_dot_normal));
			index4.setImageDrawable(con.getResources().getDrawable(
					R.drawable.msg_dot_normal));
			index2.setImageDrawable(con.getResources().getDrawable(
					R.drawable.msg_dot_current));
			break;
		case 2:
			index3.setImageDrawable(con.getResources().getDrawable(
					R.drawable.msg_dot_current));
			index1.setImageDrawable(con.getResources().getDrawable(
					R.drawable.msg_dot_normal));
			index2.setImageDrawable(con.getResources().getDrawable(
					R.drawable.msg_dot_normal));
			index4.setImageDrawable(con.getResources().getDrawable(
					R.drawable.msg_dot_normal));
			break;
		case 3:
			index1.setImageDrawable(con.getResources().getDrawable(
					R.drawable.msg_dot_normal));
			index2.setImageDrawable(con.getResources().getDrawable(
					R.drawable.msg_dot_normal));
			index3.setImageDrawable(con.getResources().getDrawable(
					R.drawable.msg_dot_normal));
			index4.setImageDrawable(con.getResources().getDrawable(
					R.drawable.msg_dot_current));
			break;
		}
	}
}
