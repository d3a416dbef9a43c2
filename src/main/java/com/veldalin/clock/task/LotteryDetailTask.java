/*
 * Fetches the details of one lottery goods issue, taking the goods id and issue id from params[0]
 * and params[1], and posts the response as message 0; a null response posts nothing.
 */
package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.GetLotteryDetailReq;
import com.veldalin.clock.bean.GetLotteryDetailRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;

public class LotteryDetailTask extends AsyncTask<String, Void, Boolean> {

	private Handler handler;
	private GetLotteryDetailRes result;

	public LotteryDetailTask(Handler handler) {
		super();
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected Boolean doInBackground(String... params) {
		StateBean stateBean = new StateBean();
		GetLotteryDetailReq request = new GetLotteryDetailReq();
        String goodId = params[0];
        String goodIssueId = params[1];
		request.setGoodsId(goodId);
        request.setGoodsIssueId(goodIssueId);

		result = ApiClient.getInstance().getLotteryDetail(request, stateBean);
		// Success means only that a response object came back.
		return result != null ? true : false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			// this.result refers to the response field, which the Boolean parameter shadows here.
			msg.obj = this.result;
			handler.sendMessage(msg);
		}
	}
}
