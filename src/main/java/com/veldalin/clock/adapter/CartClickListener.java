/*
 * Handles the add-to-cart button of a lottery goods row. It first plays the cart animation from
 * the product photo's window position, if an animator was given. When the network check passes, it
 * sends an add-to-cart request for the row's goods and issue, then logs an analytics event tagged
 * with the adapter's source.
 */
package com.veldalin.clock.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.veldalin.clock.bean.LotteryGoodsBean;
import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.task.LotteryAddToCartTask;
import com.veldalin.clock.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class CartClickListener implements View.OnClickListener {
	final LotteryGoodsAdapter owner;
	LotteryGoodsAdapter.LotteryViewHolder holder;
	LotteryGoodsBean bean;
	
	CartClickListener(LotteryGoodsAdapter owner, LotteryGoodsBean bean) {
		this.owner = owner;
		// Taken at construction; getView creates this listener right after setting the adapter's
		// holder, so this is the holder of the row being bound.
		this.holder = owner.holder;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		if (bean != null) {
			if (owner.cartAnimator != null) {
				int[] location = new int[2];
				holder.photo.getLocationInWindow(location);
				Drawable drawable = holder.photo.getDrawable();
				owner.cartAnimator.applyColors(drawable, location);
			}

			if (NetworkUtils.checkNetworkWithToast(owner.context)) {
				String goodsId = bean.getGoodsId();
				LotteryGoodsReq req = new LotteryGoodsReq();
				req.setGoodsId(goodsId);
				req.setGoodsIssueId(bean.getGoodsIssueId());
				// The request's attend count is taken from the bean's start number.
				req.setAttendCnt(bean.getStartNum());
				new LotteryAddToCartTask(owner.context, req, owner.handler).execute();

				// The "from" value is the adapter's fromSource, which is "0" unless setFromSource
				// changed it.
				HashMap<String,String> map = new HashMap<String,String>();
				map.put("from", owner.fromSource);
				map.put("goodsId", goodsId);
				MobclickAgent.onEvent(owner.context, "lotteryAddCartEvent", map);
			}
		}
	}
}
