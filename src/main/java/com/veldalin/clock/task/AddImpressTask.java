/*
 * Sends an impression tag request to the server in the background and reports the outcome to a
 * Handler on the UI thread. The constructor takes the ImpressRes whose tag, tag ID and tag type
 * addImpress copies into an ImpressReq, which goes out through ClockApi's deleteImpress call.
 * onPostExecute hands the Boolean to handleResult, which sends message 0 on success and empty
 * message 1 otherwise.
 */
package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.ImpressReq;
import com.veldalin.clock.bean.ImpressRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;

import java.util.List;

/**
 * 加印象(删除或添加印象)
 * 
 * 
 */
public class AddImpressTask extends AsyncTask<String, Integer, Boolean> {

	/** Handler */
	private Handler handler;
	/** 印象响应对象 */
	private ImpressRes impress;

	private List<ImpressRes> impresses;

	/**
	 * 构造函数
	 * 
	 * @param handler
	 *            回调Handler
	 * @param impress
	 *            详情
	 */
	public AddImpressTask(Handler handler, ImpressRes impress) {
		super();
		this.handler = handler;
		this.impress = impress;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return addImpress(params);
	}

	/**
	 * 添加印象
	 * 
	 * @param params
	 *            未使用
	 * @return 请求是否成功
	 */
	protected Boolean addImpress(String... params) {
		// The string params play no part; the request content comes entirely from the impress
		// given to the constructor, so that object must be non-null.
		ImpressReq impressReq = new ImpressReq();
		impressReq.setTag(impress.getTag());
		impressReq.setTagId(impress.getTagId());
		impressReq.setTagType(impress.getTagType());
		StateBean stateBean = new StateBean();
		return ClockApi.getInstance().deleteImpress(impressReq, stateBean);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}

	/**
	 * 后续处理
	 * 
	 * @param result
	 *            任务执行结果
	 */
	protected void handleResult(Boolean result) {
		super.onPostExecute(result);
		// Message 0 carries the impresses field as its obj; message 1 carries nothing.
		if (result) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = impresses;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(1);
		}
	}

}
