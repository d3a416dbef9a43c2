/*
 * Sends a relation request for a user on a background thread, updates the local friend database,
 * and notifies a Handler. fetchRelation takes the user id in params[0] and a type in params[1].
 * Success is either a non-null reply or a stat of "ok" in the StateBean. On success recordRelation
 * writes the database on the worker thread, and notifyResult then sends message 0. Failure sends
 * no message.
 */
package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.GetRelationRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.utils.ClockHelper;

public class RelationFetchTask extends AsyncTask<String, Void, Boolean> {

	private Handler handler;
	private StateBean state = new StateBean();
	private GetRelationRes relation;
	
	//数据库管理
	private MyApplication app = MyApplication.getInstance();
	private DbManager recorder = DbManager.getInstance(MyApplication.getInstance()
			.getContext());

	public RelationFetchTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return fetchRelation(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		notifyResult(result);
	}

	protected Boolean fetchRelation(String... params) {
		String user = params[0];
		// A type outside 0 to 2 still counts as success when the call succeeds, but it changes no
		// database rows.
		int requestType = ClockHelper.parseIntSafe(params[1]);
		
		relation = ApiClient.getInstance().addRelation(user, state);
		if (relation != null) {
			recordRelation(requestType, user);
			return true;
		} else if ("ok".equals(state.getStat())) {
			recordRelation(requestType, user);
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Type 0 inserts the user with value 0. Types 1 and 2 both insert with value 2 and then delete
	 * the user's entry under 1. For example, type 1 for user "42" inserts 42 with 2, then calls
	 * deleteFriend(1, "42"). The time stored is the application's current server time as a string.
	 */
	private void recordRelation(int type,String userId){
		switch (type) {
		case 0:
			recorder.insertFriend(ClockHelper.parseLongSafe(userId), 0, 
					String.valueOf(app.getCurrentServerTime()));
			break;
		case 1:
			recorder.insertFriend(ClockHelper.parseLongSafe(userId), 2, 
					String.valueOf(app.getCurrentServerTime()));
			recorder.deleteFriend(1, userId);
			break;
		case 2:
			recorder.insertFriend(ClockHelper.parseLongSafe(userId), 2, 
					String.valueOf(app.getCurrentServerTime()));
			recorder.deleteFriend(1, userId);
			break;
		default:
			break;
	}
	}

	protected void notifyResult(Boolean isNew) {
		super.onPostExecute(isNew);

		if (isNew) {
			Message mesg = handler.obtainMessage();
			mesg.what = 0;
			// When success came only from stat ok, relation is null and no encoded value is sent.
			mesg.obj = relation != null ? relation.getEncode() : null;
			handler.sendMessage(mesg);
		}
	}
}
