/*
 * Opens the address manager for a won item so that an address can be picked for delivery.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.view.View;

import com.veldalin.clock.bean.LotteryGoodsBean;

class LotteryMeLuckyAddressClickListener implements View.OnClickListener {
	final LotteryMeLuckyActivity.LuckyAdapter adapter;
	LotteryGoodsBean goods;
	
	LotteryMeLuckyAddressClickListener(LotteryMeLuckyActivity.LuckyAdapter adapter, LotteryGoodsBean goods) {
		this.adapter = adapter;
		this.goods = goods;
	}
	
	@Override
	public void onClick(View v) {
		// A null goods makes the tap do nothing. Otherwise the bean's delivery status is set to
		// "10" before the bean is put into the intent, together with from type 2 under
		// "lottery_from_type".
		if (goods != null) {
			goods.setDeliveryStatus("10");
			Intent addressIntent = new Intent(adapter.activity, LotteryMeAddressManagerActivity.class);
			addressIntent.putExtra("lottery_goods", goods);
			addressIntent.putExtra("lottery_from_type", 2);
			adapter.activity.startActivity(addressIntent);
			adapter.activity.playStartAnimation();
		}
	}
}
