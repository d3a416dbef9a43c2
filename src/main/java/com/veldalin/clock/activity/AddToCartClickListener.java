/*
 * Builds an add-to-cart request from the detail screen's goods id, issue id and the quantity typed
 * in the edit box. When the network check passes, it starts LotteryAddToCartTask with the
 * activity's addCartHandler as the result target and logs an analytics event.
 */
package com.veldalin.clock.activity;

import android.view.View;
import android.widget.EditText;

import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.task.LotteryAddToCartTask;
import com.veldalin.clock.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class AddToCartClickListener implements View.OnClickListener {

	final LotteryDetailActivity detailActivity;
	private final EditText editText;
	
	AddToCartClickListener(LotteryDetailActivity activity, EditText text){
		super();
		detailActivity = activity;
		editText = text;
	}

	@Override
	public void onClick(View view) {
		LotteryGoodsReq req = new LotteryGoodsReq();
		req.setGoodsId(detailActivity.goodsId);
		req.setGoodsIssueId(detailActivity.issueId);
		// The count is sent as the raw text of the field; it is not parsed or bounded here.
		req.setAttendCnt(editText.getText().toString());
		if(NetworkUtils.checkNetworkWithToast(detailActivity)) {
			new LotteryAddToCartTask(detailActivity.context, req, detailActivity.addCartHandler).execute(new String[0]);
			// The analytics event is recorded only after the task has been started, so an offline
			// click logs nothing.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("from", detailActivity.fromSource);
			params.put("goodsId", detailActivity.goodsId);
			MobclickAgent.onEvent(detailActivity.context, "lotteryAddCartEvent", params);
		}

	}

}
