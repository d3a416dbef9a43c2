/*
 * Opens the detail page for the goods item now shown in the fragment's broadcast strip, passing
 * its goods id and issue id. It then notifies the fragment's callback and logs an analytics event.
 */
package com.veldalin.clock.fragment;

import android.content.Intent;
import android.view.View;

import com.veldalin.clock.activity.LotteryDetailActivity;
import com.veldalin.clock.utils.AppLogger;
import com.umeng.analytics.MobclickAgent;

class LotteryIssueClickListener implements View.OnClickListener {
	
	final LotteryIndianaFragment fragment;
	
	LotteryIssueClickListener(LotteryIndianaFragment frag) {
		fragment = frag;
	}

	@Override
	public void onClick(View v) {
		// A tap while no broadcast item is set does nothing: no activity, callback or event.
		if (fragment.broadcastGoods != null) {
			String currGoodsId = fragment.broadcastGoods.getGoodsId();
			String currIssueId = fragment.broadcastGoods.getGoodsIssueId();
			AppLogger.logDebug("test_log1", "Lottery : FragmentLotteryIndiana : mTimeHandler : 2222 : goodsId = " + currGoodsId + ", issueId = " + currIssueId);
			Intent lotteryDetailIntent = new Intent(fragment.activityContext, LotteryDetailActivity.class);
			lotteryDetailIntent.putExtra("goodsId", currGoodsId);
			lotteryDetailIntent.putExtra("issueId", currIssueId);
			fragment.startActivity(lotteryDetailIntent);
			
			if (fragment.callback != null) {
				fragment.callback.onStart();
			}
			
			//umeng
			MobclickAgent.onEvent(fragment.activityContext, "lotteryLuckNotifyEvent");
		}
		
	}

}
