/*
 * Opens LotteryShareOrderEditerActivity for the bound share order, passing its goods id and goods
 * issue id as "goodsId" and "goodsIssueId" extras.
 */
package com.veldalin.clock.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.veldalin.clock.activity.LotteryShareOrderEditerActivity;
import com.veldalin.clock.bean.MyShareOrderBean;

class ShareOrderEditClickListener implements OnClickListener {
	final MyShareOrderAdapter owner;
	private final MyShareOrderBean bean;
	
	ShareOrderEditClickListener(MyShareOrderAdapter base, MyShareOrderBean bean) {
		super();
		this.owner = base;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		// The intent is built from the adapter's package-visible context, which also starts the
		// activity.
		Intent intent = new Intent(owner.context, LotteryShareOrderEditerActivity.class);
		intent.putExtra("goodsId", bean.getGoodsId());
		intent.putExtra("goodsIssueId", bean.getGoodsIssueId());
		owner.context.startActivity(intent);
	}

}
