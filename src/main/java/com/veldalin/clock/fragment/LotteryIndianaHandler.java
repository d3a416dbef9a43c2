/*
 * Receives goods results for the handler given to LotteryGoodsTask: any message first clears
 * loading and the spinner, then a what-0 message goes to applyGoodsResult.
 */
package com.veldalin.clock.fragment;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.LotteryGoodsRes;

class LotteryIndianaHandler extends Handler {
	final LotteryIndianaFragment owner;

	LotteryIndianaHandler(LotteryIndianaFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.loading) {							// 首先，隐藏转动图标
			owner.loading = false;
			owner.hideLoading();
		}

		switch (msg.what) {
		case 0:
			// A null obj marks failure for applyGoodsResult.
			LotteryGoodsRes responseResult = (LotteryGoodsRes) msg.obj;
			owner.applyGoodsResult(responseResult);
			break;
		}
	}

}
