package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.BindCoupleReq;
import com.veldalin.clock.bean.GetCoupleRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;

/**
 * 发送恋人请求任务
 * 
 * 
 */
public class SendCoupleRequestTask extends AsyncTask<String, Integer, Boolean> {

	/** Handler */
	private Handler handler;

	private MyApplication app = MyApplication.getInstance();

	/**
	 * 构造函数
	 * 
	 * @param handler
	 *            回调Handler
	 */
	public SendCoupleRequestTask(Handler handler) {
		super();
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return sendRequest(params);
	}

	/**
	 * 发送请求
	 * 
	 * @param params
	 *            对方用户ID
	 * @return 请求是否成功
	 */
	protected Boolean sendRequest(String... params) {
		// params[0] is the other user's ID; the request goes through deleteCouple.
		String taId = params[0];
		StateBean stateBean = new StateBean();
		BindCoupleReq couple = new BindCoupleReq();
		couple.setTaId(taId);
		return ApiClient.getInstance().deleteCouple(couple, stateBean);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}

	/**
	 * 后续结果处理
	 * 
	 * @param result
	 *            任务执行结果
	 */
	protected void handleResult(Boolean result) {
		super.onPostExecute(result);
		// Only success is reported, as message 0 carrying result "1"; on failure the caller gets no message.
		if (result) {
			GetCoupleRes res = new GetCoupleRes();
			res.setResult("1");
			handler.obtainMessage(0, res).sendToTarget();

		}
	}

}
