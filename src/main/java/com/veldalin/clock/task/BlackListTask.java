/*
 * Blacklists another user in the background. The server call runs first, and only if it succeeds
 * are the user's friend entry, circle messages and alarms removed locally and a black-filter
 * record stored. The outcome goes to the caller's Handler as message 17 on success, or as 18 when
 * the server reports code 1001.
 */
package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.BlackListRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.utils.ClockHelper;

public class BlackListTask extends AsyncTask<String, Void, Boolean> {
	private DbManager db;
	/**
	 * Filled in by the server call and read in onPostExecute to pick out the 1001 failure.
	 */
	private StateBean state = new StateBean();
	private Handler handler;

	public BlackListTask(Handler handler) {
		super();

		this.db = DbManager.getInstance(MyApplication.getInstance().getContext());
		this.handler = handler;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String taId = params[0];
		// The friend type is the second parameter and picks which friend list the user is removed
		// from; -1 (not opened from a list) removes them from any.
		int type = ClockHelper.parseIntSafe(params[1]);
		boolean result = ApiClient.getInstance().addToBlack(taId, state);
		if (result) {
			db.deleteFriend(type, taId);
            db.deleteCircleMessagesByUser(taId);

			BlackListRes blackListRes = new BlackListRes();
			blackListRes.setTaId(taId);
			blackListRes.setType("0");
			db.insertBlackFilter(blackListRes);

			boolean isCleared = db.deleteAlarmsByUser(taId);
			// The music service is started, with arguments 6, -1, -1, only when deleteAlarmsByUser
			// reports that alarms were removed.
			if (isCleared) {
				MyApplication.getInstance().startMusicService(6, -1, -1);
			}
		}

		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			handler.sendEmptyMessage(17);
		} else {
			if ("1001".equals(state.getCode())) {
				handler.sendEmptyMessage(18);
			}
		}
	}

}
