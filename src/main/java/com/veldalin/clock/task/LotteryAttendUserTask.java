/*
 * Fetches one page of the users attending a lottery goods issue and posts the response to the
 * Handler as message 0; when the response is null, nothing is posted.
 */
package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.GetLotteryAttendUserReq;
import com.veldalin.clock.bean.GetLotteryAttendUserRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;

public class LotteryAttendUserTask extends AsyncTask<String, Void, Boolean> {

	private Handler handler;
	private GetLotteryAttendUserRes result;

	public LotteryAttendUserTask(Handler handler) {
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
		GetLotteryAttendUserReq request = new GetLotteryAttendUserReq();
        // params must hold goods id, goods issue id, page number and page size in that order;
        // fewer than four throws.
        String goodId = params[0];
        String goodIssueId = params[1];
        String pageNo = params[2];
        String pageSize = params[3];
		request.setGoodsId(goodId);
        request.setGoodsIssueId(goodIssueId);
        request.setNo(pageNo);
        request.setSize(pageSize);
		result = ApiClient.getInstance().getLotteryAttendUser(request, stateBean);
		return result != null ? true : false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			// this.result is the response field; the parameter of the same name is only the
			// success flag.
			msg.obj = this.result;
			handler.sendMessage(msg);
		}
	}
}
