/*
 * Looks up the relation to the user whose id is params[0] and posts the response to the Handler as
 * message 0, or an empty message 1 when the lookup returns null.
 */
package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.GetRelationReq;
import com.veldalin.clock.bean.GetRelationRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;

public class RelationTask extends AsyncTask<String, Void, Boolean> {

	private Handler handler;
	private GetRelationRes relation;

	public RelationTask(Handler handler) {
		super();
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected Boolean doInBackground(String... params) {

		String taId = params[0];

		GetRelationReq request = new GetRelationReq();
        request.setTaId(taId);

		// The StateBean receives the call's status, but only the returned object decides success.
		StateBean state = new StateBean();
		relation = ApiClient.getInstance().getRelation(request, state);
		return relation != null ? true : false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		if (result) {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			// The handler must cast obj to GetRelationRes.
			msg.obj = relation;
			handler.sendMessage(msg);
		} else {
            handler.sendEmptyMessage(1);
		}
	}

}
