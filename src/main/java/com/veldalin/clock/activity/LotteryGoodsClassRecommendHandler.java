/*
 * Receives goods list results on the main thread. It ends a running loading indicator, passes a
 * what=0 result to the activity's deliverResult, and on any other code undoes a pending next-page
 * increment.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.LotteryGoodsRes;

class LotteryGoodsClassRecommendHandler extends Handler {
	
	final LotteryGoodsClassRecommendActivity activity;
	
	LotteryGoodsClassRecommendHandler(LotteryGoodsClassRecommendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// The flag is cleared before hideLoading, so hideLoading runs only for the first message
		// after loading was set.
		if (activity.loading) {
			activity.loading = false;
			activity.hideLoading();
		}
		switch (msg.what) {
		case 0: 
			// msg.obj is expected to hold a LotteryGoodsRes for code 0; the cast fails on any
			// other type.
			LotteryGoodsRes res = (LotteryGoodsRes) msg.obj;
			LotteryGoodsClassRecommendActivity.deliverResult(activity, res);
			break;
		default:
			// A failed next page is given back, so the next load asks for it again.
			if (activity.scrollPending) {
				activity.pageNo--;
				activity.scrollPending = false;
			}
			break;
		}
	}
}
