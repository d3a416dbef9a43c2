/*
 * Handles a click on one row of LotteryPersonFragment2's list by starting LotteryDetailActivity
 * with the row's goods id and issue id as extras, then telling the fragment's StartStopListener,
 * when one is set.
 */
package com.veldalin.clock.fragment;

import android.content.Intent;
import android.view.View;

import com.veldalin.clock.activity.LotteryDetailActivity;
import com.veldalin.clock.bean.LotteryGoodsBean;

class LotteryItemClickListener implements View.OnClickListener {
	
	/**
	 * Gives access to the owning fragment's context, callback and startActivity.
	 */
	final LotteryPersonFragment2.LotteryPersonAdapter adapter;
	LotteryGoodsBean goodsBean;
	
	LotteryItemClickListener(LotteryPersonFragment2.LotteryPersonAdapter adapter,
			LotteryGoodsBean goodsBean) {
		super();
		this.adapter = adapter;
		this.goodsBean = goodsBean;
	}

	@Override
	public void onClick(View v) {
		// A row bound with a null bean does nothing when clicked.
		if (goodsBean != null) {
			String issueId = goodsBean.getGoodsIssueId();
			Intent intent = new Intent(adapter.fragment.context, LotteryDetailActivity.class);
			intent.putExtra("goodsId", goodsBean.getGoodsId());
			intent.putExtra("issueId", issueId);
			adapter.fragment.startActivity(intent);
			if (adapter.fragment.callback != null) {
				adapter.fragment.callback.onStart();
			}
		}
	}

}
