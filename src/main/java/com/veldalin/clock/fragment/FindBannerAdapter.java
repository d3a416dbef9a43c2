/*
 * Supplies the pager adapter's pages by asking FindFragment to build one image view for each
 * banner in its current list.
 */
package com.veldalin.clock.fragment;

import android.content.Context;
import android.view.View;

import java.util.List;

class FindBannerAdapter
    extends com.veldalin.clock.adapter.BannerPagerAdapter
{
    final FindFragment owner;

    FindBannerAdapter(FindFragment fragment, Context context) {
        super(context);
        owner = fragment;
    }

	@Override
	public List<View> getViews() {
		return owner.buildBannerViews();
	}
}
