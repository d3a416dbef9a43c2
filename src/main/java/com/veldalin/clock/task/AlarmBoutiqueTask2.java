/*
 * Fetches a page of boutique alarm results through ApiClient.getBoutiquePast off the main thread
 * and posts the result to a Handler. The response is kept in a field between doInBackground and
 * onPostExecute.
 */
package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.AlarmBoutiqueRes;
import com.veldalin.clock.bean.GetBoutiquePastReq;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;

public class AlarmBoutiqueTask2 extends AsyncTask<String, Void, Boolean> {
	private AlarmBoutiqueRes boutiqueRes;
	private Handler handler;

	public AlarmBoutiqueTask2(Handler handler) {

		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return queryBoutiquePast(params);
	}

	protected Boolean queryBoutiquePast(String... params) {
		// params must hold at least two strings: the no value first, then the size value.
		String no = params[0];
		String size = params[1];
		StateBean state = new StateBean();
		GetBoutiquePastReq req = new GetBoutiquePastReq();
		req.setNo(no);
		req.setSize(size);
		boutiqueRes = ApiClient.getInstance().getBoutiquePast(req, state);
		if (boutiqueRes != null) {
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
		// Success posts what 0 with the response as obj; a null response posts nothing.
		if (result) {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = boutiqueRes;
			handler.sendMessage(msg);
		}
	}
}
