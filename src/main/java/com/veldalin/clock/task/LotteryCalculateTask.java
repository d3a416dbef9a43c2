/*
 * Requests a lottery calculation result for a goods item and issue through ApiClient in the
 * background, then posts it to a Handler on the main thread.
 */
package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.GetLotteryCalculateReq;
import com.veldalin.clock.bean.GetLotteryCalculateRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;

public class LotteryCalculateTask extends AsyncTask<String, Void, Boolean> {
	private Handler handler;
	private GetLotteryCalculateRes lotteryResult;

	public LotteryCalculateTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return queryLotteryCalculate(params);
	}

	protected Boolean queryLotteryCalculate(String... params) {
		StateBean state = new StateBean();
		GetLotteryCalculateReq req = new GetLotteryCalculateReq();
		// params must hold at least two strings: the goods id first, then the goods issue id.
		String goodsId = params[0];
		String goodsIssueId = params[1];
		req.setGoodsId(goodsId);
		req.setGoodsIssueId(goodsIssueId);
		lotteryResult = ApiClient.getInstance()
				.getLotteryCalculate(req, state);
		if (lotteryResult != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		deliverResult(result);
	}

	protected void deliverResult(Boolean result) {
		super.onPostExecute(result);
		// Success posts what 0 with the result as obj. A null response posts nothing, so the
		// handler hears only of success.
		if (result) {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = lotteryResult;
			handler.sendMessage(msg);
		}
	}
}
