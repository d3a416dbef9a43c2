/*
 * Reports a RelationBean through ApiClient.reportUserSecond on a background thread. The boolean
 * result goes to a Handler as message 0 for success or 1 for failure; a null handler drops the
 * result.
 */
package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.veldalin.clock.bean.RelationBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;

public class RelationSaveTask extends AsyncTask<String, Void, Boolean> {

	/**
	 * Given to the API call for status output; this class never reads it back.
	 */
	private StateBean state = new StateBean();
	private RelationBean relation;
	private Handler handler;

	public RelationSaveTask(RelationBean relation, Handler handler) {
		this.relation = relation;
		this.handler = handler;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return saveRelation(params);
	}

	protected Boolean saveRelation(String... params) {
		boolean isSaved = ApiClient.getInstance().reportUserSecond(relation, state);
		return isSaved;
	}

	protected void notifyResult(Boolean isSaved) {
		super.onPostExecute(isSaved);
		
		if (handler != null) {
			if (isSaved) {
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		notifyResult(result);
	}
}
