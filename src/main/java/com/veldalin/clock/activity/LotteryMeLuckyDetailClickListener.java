/*
 * Opens the goods detail screen for a won item by its goods id, then plays the start animation.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.view.View;

import com.veldalin.clock.bean.LotteryGoodsBean;

class LotteryMeLuckyDetailClickListener implements View.OnClickListener {
	final LotteryMeLuckyActivity.LuckyAdapter adapter;
	LotteryGoodsBean goods;
	
	LotteryMeLuckyDetailClickListener(LotteryMeLuckyActivity.LuckyAdapter adapter, LotteryGoodsBean goods) {
		this.adapter = adapter;
		this.goods = goods;
	}
	
	@Override
	public void onClick(View v) {
		// A null goods makes the tap do nothing. The issue id is always sent empty here, while the
		// ongoing list passes the issue id for items whose isFinish is "0".
		if (goods != null) {
			Intent detailIntent = new Intent(adapter.activity.activity, LotteryDetailActivity.class);
			detailIntent.putExtra("goodsId", goods.getGoodsId());
			detailIntent.putExtra("issueId", "");
			adapter.activity.startActivity(detailIntent);
			adapter.activity.playStartAnimation();
		}
	}
}
