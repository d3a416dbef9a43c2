/*
 * Turns a tap on a lottery goods row into a handler message carrying the goods id and issue id.
 */
package com.veldalin.clock.adapter;

import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.LotteryGoodsBean;

/**
 * 点击商品项时把商品 id 和期号发给 handler
 */
class GoodsDetailClickListener implements View.OnClickListener {
	final LotteryGoodsAdapter owner;
	LotteryGoodsBean bean;
	
	GoodsDetailClickListener(LotteryGoodsAdapter owner, LotteryGoodsBean bean) {
		this.owner = owner;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		if (owner.handler != null) {
			// Example: goods id 15 and issue 3 give the string "15,3", sent as obj with what = 2;
			// nothing is sent when the adapter has no handler.
			String goodsIds = bean.getGoodsId() + "," + bean.getGoodsIssueId();
			Message msg = owner.handler.obtainMessage();
			msg.what = 2;
			msg.obj = goodsIds;
			owner.handler.sendMessage(msg);
		}
	}
}
