/*
 * Sends the same request as the add-to-cart button: goods id, issue id and the typed quantity go
 * into a LotteryGoodsReq sent by LotteryAddToCartTask. The difference is the result target, the
 * activity's countdownHandler, so the response is handled there instead of by addCartHandler.
 */
package com.veldalin.clock.activity;

import android.view.View;
import android.widget.EditText;

import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.task.LotteryAddToCartTask;
import com.veldalin.clock.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class BuyNowClickListener implements View.OnClickListener {

	final LotteryDetailActivity detailActivity;
	private final EditText editText;
	
	BuyNowClickListener(LotteryDetailActivity activity, EditText text){
		super();
		detailActivity = activity;
		editText = text;
	}

	@Override
	public void onClick(View view) {
		LotteryGoodsReq req = new LotteryGoodsReq();
		req.setGoodsId(detailActivity.goodsId);
		req.setGoodsIssueId(detailActivity.issueId);
		req.setAttendCnt(editText.getText().toString());
		if(NetworkUtils.checkNetworkWithToast(detailActivity)) {
			new LotteryAddToCartTask(detailActivity.context, req, detailActivity.countdownHandler).execute(new String[0]);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("from", detailActivity.fromSource);
			params.put("goodsId", detailActivity.goodsId);
			// Logged under the same event name as a plain add-to-cart, so analytics does not tell
			// the two buttons apart.
			MobclickAgent.onEvent(detailActivity.context, "lotteryAddCartEvent", params);
		}

	}

}
