/*
 * Confirms delivery of a won item. It submits delivery status "30" for the item's goods id and
 * issue id, and the submit result goes to the adapter's handler.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.bean.LotteryGoodsBean;
import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.task.LotteryGoodsSubmitTask;
import com.veldalin.clock.utils.NetworkUtils;

class LotteryMeLuckyConfirmDeliveryClickListener implements View.OnClickListener {
	
	final LotteryMeLuckyActivity.LuckyAdapter adapter;
	LotteryGoodsBean goods;
	
	LotteryMeLuckyConfirmDeliveryClickListener(LotteryMeLuckyActivity.LuckyAdapter adapter, LotteryGoodsBean goods) {
		this.adapter = adapter;
		this.goods = goods;
	}

	@Override
	public void onClick(View v) {
		// Taps with no goods, or while offline, send nothing and leave the local status unchanged.
		if (goods != null && NetworkUtils.checkNetworkWithToast(adapter.activity.activity)) {
			LotteryGoodsReq req = new LotteryGoodsReq();
			req.setGoodsId(goods.getGoodsId());
			req.setGoodsIssueId(goods.getGoodsIssueId());
			req.setDeliveryStatus("30");
			
			new LotteryGoodsSubmitTask(req, adapter.handler).execute();
			// The local bean is set to "30" right after the task starts, without waiting for the
			// reply, so it reads "30" even if the submit later fails.
			goods.setDeliveryStatus("30");
		}
	}
}
