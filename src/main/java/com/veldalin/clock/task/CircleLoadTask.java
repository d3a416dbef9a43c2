/*
 * Loads a circle list from ClockApi in the background, writes it to local tables through
 * DbManager, and reports to a Handler with 4 on success or 5 on failure. A blank core user selects
 * the "circleFriendMessage" type; any other core user selects "circleMeTaCommMessage".
 */
package com.veldalin.clock.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.veldalin.clock.bean.CircleListBean;
import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.utils.ClockHelper;

public class CircleLoadTask extends AsyncTask<Void, Void, Boolean> {

	private StateBean state;
	private DbManager dbHelper;
	private CircleReq circleReq;
	private Handler handler;
	private CircleListBean circleList;

	public CircleLoadTask(Context context, CircleReq circle, Handler handler) {
		this.state = new StateBean();
		this.circleReq = circle;
		this.handler = handler;
		this.dbHelper = DbManager.getInstance(context);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return loadCircle(params);
	}

	protected Boolean loadCircle(Void... params) {
		circleList = ClockApi.getInstance().fetchCircleList(circleReq, state);
		if (circleList != null) {

			// Load type "1" empties the matching stored messages before the new list is saved.
			// Other load types keep the existing rows and only call updateCircleAndUser.
			if ("1".equals(circleReq.getLoadType())) {
				if (ClockHelper.isBlank(circleReq.getCoreUser())) {
					dbHelper.clearCircleFriendMessage();
				} else {
					dbHelper.clearCircleMeTaCommMessage();
				}
			}

			String type = ClockHelper.isBlank(circleReq.getCoreUser()) ? "circleFriendMessage"
					: "circleMeTaCommMessage";
			dbHelper.updateCircleAndUser(circleList, type, 0);

			return true;
		}

		return false;

	}

	@Override
	protected void onPostExecute(Boolean result) {
		notifyResult(result);
	}

	protected void notifyResult(Boolean result) {
		super.onPostExecute(result);
		// With a null handler, the result is dropped.
		if (handler != null) {
			if (result) {
				handler.sendEmptyMessage(4);
			} else {
				handler.sendEmptyMessage(5);
			}

		}
	}

}
