/*
 * Opens the detail screen for a goods row with a blank issue id, so only the goods id is filled
 * in. After launching, it calls the fragment's start listener when one is set, and a null bean
 * does nothing.
 */
package com.veldalin.clock.fragment;

import android.content.Intent;
import android.view.View;

import com.veldalin.clock.activity.LotteryDetailActivity;
import com.veldalin.clock.bean.LotteryGoodsBean;

class DetailNoIssueClickListener  implements View.OnClickListener
{
	final LotteryPersonFragment.GoodsAdapter adapter;
	LotteryGoodsBean goods;
	
	DetailNoIssueClickListener(LotteryPersonFragment.GoodsAdapter adapter, 
							    LotteryGoodsBean goods) 
	{
		this.adapter = adapter;
		this.goods = goods;
	}
	
	@Override
	public void onClick(View v) {
		
		if(goods == null) {
			//暂时什么都不需要做
		}else {
			Intent i = new Intent(adapter.fragment.context, LotteryDetailActivity.class);
			i.putExtra("goodsId", goods.getGoodsId());
			// The issueId key is still sent, holding an empty string.
			i.putExtra("issueId", "");
			adapter.fragment.startActivity(i);
			if(adapter.fragment.listener != null) {
				adapter.fragment.listener.onStart();
			}
		}
	}

}
