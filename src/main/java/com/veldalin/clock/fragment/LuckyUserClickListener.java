/*
 * Opens the person screen for the lucky user of a goods row, passing that user's id, name and
 * photo as extras. It then calls the fragment's start listener when one is set, and a null bean
 * makes the click do nothing.
 */
package com.veldalin.clock.fragment;

import android.content.Intent;
import android.view.View;

import com.veldalin.clock.activity.LotteryPersonActivity;
import com.veldalin.clock.bean.LotteryGoodsBean;

class LuckyUserClickListener implements View.OnClickListener {
	
	final LotteryPersonFragment.GoodsAdapter adapter;
	LotteryGoodsBean goods;
	
	LuckyUserClickListener(LotteryPersonFragment.GoodsAdapter adapter, 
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
			Intent i = new Intent(adapter.fragment.context,
								  LotteryPersonActivity.class);
			// All three extras come from the lucky-user fields of the bean, not from the user who
			// owns this list.
			i.putExtra("user_id", goods.getLuckyUserId());
			i.putExtra("user_name", goods.getLuckyUserNm());
			i.putExtra("user_photo",
					    goods.getLuckyUserPhoto());
			adapter.fragment.startActivity(i);
			if(adapter.fragment.listener != null) {
				adapter.fragment.listener.onStart();
			}
		}
	}

}
