/*
 * Opens LotteryShareOrderEditerActivity for one share order, passing its goods id and goods issue
 * id as the extras "goodsId" and "goodsIssueId".
 */
package com.veldalin.clock.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.veldalin.clock.activity.LotteryShareOrderEditerActivity;
import com.veldalin.clock.bean.MyShareOrderBean;

class EditShareOrderClickListener implements OnClickListener {
	final MyShareOrderAdapter owner;
	private final MyShareOrderBean bean;
	
	EditShareOrderClickListener(MyShareOrderAdapter owner, MyShareOrderBean bean) {
		super();
		this.owner = owner;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		// context is package-visible in MyShareOrderAdapter, so this listener can build and start
		// the intent from the adapter's own context.
		Intent intent = new Intent(owner.context, LotteryShareOrderEditerActivity.class);
		intent.putExtra("goodsId", bean.getGoodsId());
		intent.putExtra("goodsIssueId", bean.getGoodsIssueId());
		owner.context.startActivity(intent);
	}

}
