/*
 * Fetches a user's gifts on a background thread and passes the reply to a Handler. fetchGift
 * expects no in params[0] and size in params[1] and copies both unchanged into a UserGiftReq. A
 * non-null reply counts as success, and notifyResult then sends message 0 carrying the
 * UserGiftRes. A null reply sends nothing.
 */
package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserGiftReq;
import com.veldalin.clock.bean.UserGiftRes;
import com.veldalin.clock.database.ApiClient;

/**
 * 获取用户礼品
 */
public class UserGiftFetchTask extends
AsyncTask<String, Void, Boolean> {

	private Handler handler;
	/**
	 * Set in fetchGift on the worker thread and read in notifyResult on the UI thread.
	 */
	private UserGiftRes gift;
	public UserGiftFetchTask(Handler handler) {
		this.handler = handler;
	}
	@Override
	protected Boolean doInBackground(String... params) {
		return fetchGift(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		notifyResult(result);
	}

	protected Boolean fetchGift(String... params) {
		String no = params[0];
		String size = params[1];
		StateBean state = new StateBean();
		
		UserGiftReq g=new UserGiftReq();
		g.setNo(no);
		g.setSize(size);
		gift = ApiClient.getInstance().getUserGift(g, state);
		if (gift != null) {
			return true;
		} else {
			return false;
		}
	}

	protected void notifyResult(Boolean isNew) {
		super.onPostExecute(isNew);

		if (isNew) {
			Message mesg = handler.obtainMessage();
			mesg.what = 0;
			mesg.obj = gift;
			handler.sendMessage(mesg);
		}
	}
}
