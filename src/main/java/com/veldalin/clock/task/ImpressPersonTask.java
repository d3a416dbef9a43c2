/*
 * Fetches impressions of the user whose id is params[0], asking for a page size of 6. The result
 * is posted to the Handler as message 0, or as an empty message 1 when the fetch returns null.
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

public class ImpressPersonTask extends AsyncTask<String, Void, Boolean> {

	private Handler handler;
	private List<ImpressRes> impressions;

	public ImpressPersonTask(Handler handler) {
		super();
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected Boolean doInBackground(String... params) {
		String id = params[0];

		ImpressPersonReq req = new ImpressPersonReq();
        req.setSize("6");
        req.setCoreUser(id);
		StateBean stateBean = new StateBean();
		impressions = ClockApi.getInstance().fetchUserSimpleImpresses(req, stateBean);
		// An empty list is still non-null and counts as success.
		return impressions != null ? true : false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			// A new Message is built here rather than obtained from the Handler; sendMessage still
			// delivers it to this handler.
			Message msg = new Message();
			msg.what = 0;
			msg.obj = impressions;
			handler.sendMessage(msg);
		} else {
            handler.sendEmptyMessage(1);
		}
	}

}
