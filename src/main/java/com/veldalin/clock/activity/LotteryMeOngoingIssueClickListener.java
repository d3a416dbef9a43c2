/*
 * Opens the goods detail screen when the issue area of an ongoing row is tapped; a null goods does
 * nothing.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.view.View;

import com.veldalin.clock.bean.LotteryGoodsBean;

class LotteryMeOngoingIssueClickListener implements View.OnClickListener {
	
	final LotteryMeOngoingActivity.OngoingAdapter adapter;
	LotteryGoodsBean goods;
	
	LotteryMeOngoingIssueClickListener(LotteryMeOngoingActivity.OngoingAdapter adapter, LotteryGoodsBean goods) {
		this.adapter = adapter;
		this.goods = goods;
	}
	
	@Override
	public void onClick(View v) {
		if (goods != null) {
			// Same rule as the detail tap: the issue id goes along only when isFinish equals "0",
			// and otherwise it is sent as an empty string.
			String issueId = "0".equals(goods.getIsFinish()) ? goods.getGoodsIssueId() : "";
			Intent detailIntent = new Intent(adapter.activity.activity, LotteryDetailActivity.class);
			detailIntent.putExtra("goodsId", goods.getGoodsId());
			detailIntent.putExtra("issueId", issueId);
			adapter.activity.startActivity(detailIntent);
			adapter.activity.playStartAnimation();
		}
	}
}
