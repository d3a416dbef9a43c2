/*
 * Fetches all impressions for one user from ClockApi in the background. It reports to a Handler
 * with what 0 and the list on success, or with an empty message 1 when the API returns null.
 */
package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.ImpressPersonReq;
import com.veldalin.clock.bean.ImpressRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;

import java.util.List;

public class ImpressPersonTask2 extends AsyncTask<String, Void, Boolean> {

	private List<ImpressRes> impressList;
	private Handler handler;

	public ImpressPersonTask2(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return queryImpressPerson(params);
	}

	protected Boolean queryImpressPerson(String... params) {
		// params[0] is the user id, sent as the request's core user.
		String userId = params[0];
		ImpressPersonReq req = new ImpressPersonReq();

		req.setCoreUser(userId);

		StateBean state = new StateBean();
		impressList = ClockApi.getInstance().fetchUserAllImpresses(req, state);
		if (impressList != null) {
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
		// Failure is reported as well as success, so the handler receives either what 0 or what 1.
		if (result) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = impressList;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(1);
		}
	}

}
