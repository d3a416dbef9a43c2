/*
 * Banner pager adapter whose pages come from the fragment, which builds its banner views again on
 * each getViews call.
 */
package com.veldalin.clock.fragment;

import android.content.Context;
import android.view.View;

import com.veldalin.clock.adapter.BannerPagerAdapter;

import java.util.List;

class LotteryViewPagerAdapter extends BannerPagerAdapter {
	
	final LotteryIndianaFragment fragment;
	
	LotteryViewPagerAdapter(LotteryIndianaFragment frag, Context context) {
		super(context);
		fragment = frag;
	}
	
	@Override
	public List<View> getViews() {
		return fragment.createBannerViews();
	}
}
