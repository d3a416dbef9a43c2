/*
 * Adds goods to the cart through ClockApi on a background thread, then reports on the UI thread.
 * addToCart stores the reply in goodsRes and fills the StateBean, and notifyResult reads both, so
 * it relies on addToCart having run first. On success the handler gets message 0 carrying the
 * reply's total. On failure a toast is shown, and message 1 follows only for codes other than
 * "1040".
 */
package com.veldalin.clock.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.bean.LotteryGoodsRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;

/**
 * 加入购物车
 */
public class LotteryAddToCartTask extends
		AsyncTask<String, Void, Boolean> {

	private Context context;
	private Handler handler;
	
	private StateBean state = new StateBean();
	private LotteryGoodsReq request;
	private LotteryGoodsRes goodsRes;

	public LotteryAddToCartTask(Context context, LotteryGoodsReq req, Handler handler){
		this.context = context;
		this.request = req;
		this.handler = handler;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		return addToCart(params);
	}
	
	protected Boolean addToCart(String... params) {
		goodsRes = ClockApi.getInstance().addCartGoods(request, state);
		if (goodsRes != null) {
			return true;
		} else {
			return false;
		}
	}

	protected void notifyResult(Boolean isSuccess) {
		super.onPostExecute(isSuccess);
		
		if (isSuccess) {
			if (handler != null) {
				Message msg = handler.obtainMessage();
				msg.what = 0;
				// goodsRes is non-null here because isSuccess is true only when addCartGoods
				// returned a reply.
				msg.obj = goodsRes.getTotal();
				handler.sendMessage(msg);
			}
		} else {
			// Code "1040" gets its own toast and, unlike other failures, sends no handler message.
			if (state != null && "1040".equals(state.getCode())) {
				Toast.makeText(context, context.getResources().getString(R.string.lottery_add_cart_miss), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.lottery_add_cart_failed), Toast.LENGTH_SHORT).show();
				if (handler != null) {
					handler.sendEmptyMessage(1);
				}
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		notifyResult(result);
	}
}
