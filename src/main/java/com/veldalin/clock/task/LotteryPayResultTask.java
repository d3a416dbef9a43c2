/*
 * Queries the lottery payment result for the target id, target type and order number given in
 * params[0] to params[2]. The response is posted to the Handler as message 0, or an empty message
 * 1 is sent when no response comes back. Debug log lines mark the start and the end of the
 * background query.
 */
package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.GetLotteryResultReq;
import com.veldalin.clock.bean.GetLotteryResultRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.utils.AppLogger;

public class LotteryPayResultTask extends
		AsyncTask<String, Void, Boolean> {

	private Handler handler;
	private GetLotteryResultRes result;

	private MyApplication myApplication = MyApplication.getInstance();

	public LotteryPayResultTask(Handler handler) {
		super();
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected Boolean doInBackground(String... params) {
		AppLogger.logDebug("test_log1","LotteryAcitivity : LotteryPayResultActivity : 1111 : GetLotteryPayResultTask : doInBackground ");
		StateBean stateBean = new StateBean();
		GetLotteryResultReq request = new GetLotteryResultReq();
        String targetId = params[0];
        String targetType = params[1];
        String orderNo = params[2];

        request.setTargetId(targetId);
        request.setTargetType(targetType);
        request.setOrderNo(orderNo);

		result = ApiClient.getInstance().getLotteryResult(request, stateBean);

		AppLogger.logDebug("test_log1","LotteryAcitivity : LotteryPayResultActivity : 2222 : GetLotteryPayResultTask : doInBackground ");

		// Only a null response counts as failure; the StateBean status is not inspected.
		return result != null ? true : false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			// this.result is the response field, not the Boolean parameter.
			msg.obj = this.result;
			handler.sendMessage(msg);
		} else {
            handler.sendEmptyMessage(1);
		}
	}

}
