/*
 * Opens the goods detail screen for a revealed item by goods id, with an empty issue id, and plays
 * the start animation.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.view.View;

import com.veldalin.clock.bean.LotteryGoodsBean;

class LotteryMeRevealDetailClickListener implements View.OnClickListener {
	
	final LotteryMeRevealActivity.GoodsAdapter adapter;
	LotteryGoodsBean goods;
	
	LotteryMeRevealDetailClickListener(LotteryMeRevealActivity.GoodsAdapter adapter, LotteryGoodsBean goods) {
		this.adapter = adapter;
		this.goods = goods;
	}

	@Override
	public void onClick(View v) {
		// A null goods makes the tap do nothing.
		if (goods != null) {
			Intent detailIntent = new Intent(adapter.activity.activity, LotteryDetailActivity.class);
			detailIntent.putExtra("goodsId", goods.getGoodsId());
			detailIntent.putExtra("issueId", "");
			adapter.activity.startActivity(detailIntent);
			adapter.activity.playStartAnimation();
		}
	}
}
