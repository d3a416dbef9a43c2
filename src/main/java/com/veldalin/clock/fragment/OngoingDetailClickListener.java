/*
 * Opens the detail screen for a goods row from the ongoing half's next-buy button. It passes the
 * goods id and an issue id, then calls the fragment's start listener when one is set.
 */
package com.veldalin.clock.fragment;

import android.content.Intent;
import android.view.View;

import com.veldalin.clock.activity.LotteryDetailActivity;
import com.veldalin.clock.bean.LotteryGoodsBean;

class OngoingDetailClickListener implements View.OnClickListener 
{	
	final LotteryPersonFragment.GoodsAdapter adapter;
	LotteryGoodsBean goods;
	
	OngoingDetailClickListener(LotteryPersonFragment.GoodsAdapter adapter, 
							   LotteryGoodsBean goods) 
	{
		this.adapter = adapter;
		this.goods = goods;
	}
	
	@Override
	public void onClick(View v) {
		// Stays empty unless isFinish is "0"; for example, isFinish "1" launches the screen with
		// issueId "".
		String issueId = "";
		
		// A null bean skips the launch and the listener call.
		if (goods != null) {
			
			if("0".equals(goods.getIsFinish())) {
				issueId = goods.getGoodsIssueId();
			}
			
			Intent i = new Intent(adapter.fragment.context, LotteryDetailActivity.class);
			i.putExtra("goodsId", goods.getGoodsId());
			i.putExtra("issueId", issueId);
			adapter.fragment.startActivity(i);
			
			if(adapter.fragment.listener != null) {
				adapter.fragment.listener.onStart();
			}
		}
	}
}
