/*
 * Opens the detail screen for a goods row, passing the goods id and an issue id that depends on
 * the row's finish flag. It then calls the fragment's start listener when one is set.
 */
package com.veldalin.clock.fragment;

import android.content.Intent;
import android.view.View;

import com.veldalin.clock.activity.LotteryDetailActivity;
import com.veldalin.clock.bean.LotteryGoodsBean;

class FinishedDetailClickListener implements View.OnClickListener 
{
	final LotteryPersonFragment.GoodsAdapter adapter;
	LotteryGoodsBean goods;
	
	FinishedDetailClickListener(LotteryPersonFragment.GoodsAdapter adapter, 
							    LotteryGoodsBean goods) 
	{
		this.adapter = adapter;
		this.goods = goods;
	}
	
	@Override
	public void onClick(View v) {
		
		// Stays empty unless the goods is marked with isFinish "0"; for example, isFinish "1" or
		// null sends issueId "".
		String issueId = "";
		
		if(goods == null) {
			//暂时什么都不需要做
		}else {
			// The constant comes first, so a null isFinish falls through without an exception.
			if("0".equals(goods.getIsFinish())) {
				issueId = goods.getGoodsIssueId();
			}
			
			Intent i = new Intent(adapter.fragment.context,
							      LotteryDetailActivity.class);
			i.putExtra("goodsId", goods.getGoodsId());
			i.putExtra("issueId", issueId);
			adapter.fragment.startActivity(i);
			
			if(adapter.fragment.listener != null) {
				adapter.fragment.listener.onStart();
			}
		}
		
	}
}
