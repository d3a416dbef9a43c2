/*
 * Opens the target of a tapped lottery banner, notifies the fragment's callback and records the
 * tap as an analytics event.
 */
package com.veldalin.clock.fragment;

import android.content.Intent;
import android.view.View;

import com.veldalin.clock.activity.BannerCommonActivity;
import com.veldalin.clock.activity.LotteryDetailActivity;
import com.veldalin.clock.bean.LotteryBannerBean;
import com.veldalin.clock.utils.ClockHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class LotteryBannerClickListener implements View.OnClickListener {
	
	final LotteryIndianaFragment fragment;
	
	LotteryBannerBean banner;
	
	LotteryBannerClickListener(LotteryIndianaFragment frag, LotteryBannerBean bannerObj) {
		fragment = frag;
		banner = bannerObj;
	}

	@Override
	public void onClick(View v) {
		String currUrl = banner.getUrl();
		String currTitle = banner.getTitle();
		String currGoodsId = banner.getGoodsId();
	
		Intent bannerIntent = null;
		// The map carries the chosen goods id or URL into the analytics event sent on every tap.
		// It stays empty when neither applies and no activity is opened.
		HashMap<String, String> map = new HashMap<String, String>();
		// A goods id that parses above zero takes priority over the URL and opens the goods detail
		// with an empty issue id and source "3". Otherwise a non-blank URL opens the banner page
		// with the banner's title.
		if (ClockHelper.parseLongSafe(currGoodsId) > 0) {
			bannerIntent = new Intent(fragment.activityContext, LotteryDetailActivity.class);
			bannerIntent.putExtra("goodsId", currGoodsId);
			bannerIntent.putExtra("issueId", "");
			bannerIntent.putExtra("from", "3");
			fragment.startActivity(bannerIntent);
			
			// The callback, if one is set, is told only after an activity has been started.
			if (fragment.callback != null) {
				fragment.callback.onStart();
			}
			
			map.put("goodsId", currGoodsId);
		} else if (!ClockHelper.isBlank(currUrl)) {
			bannerIntent = new Intent(fragment.activityContext, BannerCommonActivity.class);
			bannerIntent.putExtra("banner_title", currTitle);
			bannerIntent.putExtra("banner_url", currUrl);
			fragment.startActivity(bannerIntent);
			
			if (fragment.callback != null) {
				fragment.callback.onStart();
			}
			
			map.put("url", currUrl);
		}
		
		//umeng
		MobclickAgent.onEvent(fragment.activityContext, "lotteryBannerEvent", map);
	}

}
