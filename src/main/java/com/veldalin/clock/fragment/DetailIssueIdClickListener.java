/*
 * Opens the detail screen for one goods row when the row's item layout is clicked. It passes the
 * goods id and that row's issue id, then calls the fragment's start listener if one is set.
 */
package com.veldalin.clock.fragment;

import android.content.Intent;
import android.view.View;

import com.veldalin.clock.activity.LotteryDetailActivity;
import com.veldalin.clock.bean.LotteryGoodsBean;

class DetailIssueIdClickListener implements View.OnClickListener
{
	/**
	 * Gives access to the owning fragment for its context, startActivity and listener.
	 */
	final LotteryPersonFragment.GoodsAdapter adapter;
	LotteryGoodsBean goods;
	
	DetailIssueIdClickListener(LotteryPersonFragment.GoodsAdapter adapter, 
							    LotteryGoodsBean goods) 
	{
		this.adapter = adapter;
		this.goods = goods;
	}
	
	@Override
	public void onClick(View v) {
		// A null bean makes the click do nothing.
		if(goods == null) {
			//暂时什么都不需要做
		}else {
			String issueId = goods.getGoodsIssueId();
			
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
