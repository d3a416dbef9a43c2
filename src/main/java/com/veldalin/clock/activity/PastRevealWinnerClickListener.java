/*
 * Click listener bound to one past goods row. A click opens the person screen for that goods'
 * lucky user, passing id, name and photo as extras, then plays the owner activity's start
 * animation. When goods is null, the click does nothing.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.view.View;

import com.veldalin.clock.bean.LotteryGoodsBean;

class PastRevealWinnerClickListener implements View.OnClickListener {

	final LotteryPastRevealActivity.PastGoodsAdapter adapter;

	LotteryGoodsBean goods;

	PastRevealWinnerClickListener(LotteryPastRevealActivity.PastGoodsAdapter adapter, LotteryGoodsBean goods) {
		this.adapter = adapter;
		this.goods = goods;
	}


	@Override
	public void onClick(View v) {
		if (goods != null) {
			Intent intent = new Intent(adapter.owner.activity, LotteryPersonActivity.class);
			intent.putExtra("user_id", goods.getLuckyUserId());
			intent.putExtra("user_name", goods.getLuckyUserNm());
			intent.putExtra("user_photo", goods.getLuckyUserPhoto());
			adapter.owner.startActivity(intent);
			adapter.owner.playStartAnimation();
		}
	}
}
