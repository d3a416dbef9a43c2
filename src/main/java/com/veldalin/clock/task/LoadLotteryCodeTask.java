/*
 * Fetches all lottery codes for one goods issue and order. loadLotteryCode builds the request from
 * three string arguments, stores the server response in the result field and returns whether it
 * was non-null. handleResult passes that response to the Handler as message 0. On failure no
 * message is sent at all, so the caller gets no callback.
 */
package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.GetLotteryAllCodeReq;
import com.veldalin.clock.bean.GetLotteryAllCodeRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;

/**
 * 加载兑换结果任务
 * 
 * 
 */
public class LoadLotteryCodeTask extends AsyncTask<String, Integer, Boolean> {

	/** 回调Handler */
	private Handler handler;
	/** 任务执行结果 */
	private GetLotteryAllCodeRes result;

	/**
	 * 构造函数
	 * 
	 * @param handler
	 *            回调Handler
	 */
	public LoadLotteryCodeTask(Handler handler) {
		super();
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return loadLotteryCode(params);
	}

	/**
	 * 加载兑换结果
	 * 
	 * @param params
	 *            请求参数列表
	 * @return 是否加载成功
	 */
	protected Boolean loadLotteryCode(String... params) {
		boolean result = false;
		StateBean stateBean = new StateBean();

		GetLotteryAllCodeReq req = new GetLotteryAllCodeReq();
		// params must hold the goods ID, goods issue ID and order number, in that order.
		req.setGoodsId(params[0]);
		req.setGoodsIssueId(params[1]);
		req.setOrderNo(params[2]);

		// this.result is the response field, not the local boolean of the same name declared
		// above.
		this.result = ApiClient.getInstance().getLotteryAllCode(req, stateBean);
		if (this.result != null) {
			result = true;
		}

		return result;
	}

	@Override
	protected void onPostExecute(Boolean response) {
		handleResult(response);
	}

	/**
	 * 后续处理事务
	 * 
	 * @param response
	 *            任务执行结果
	 */
	protected void handleResult(Boolean response) {
		super.onPostExecute(response);
		if (response) {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = this.result;
			handler.sendMessage(msg);
		}
	}
}
