/*
 * Loads the full circle list from ClockApi in the background, stores it through DbManager, and
 * then sends 4 or 5 to the Handler for success or failure. A blank topic id stores the list as
 * square messages and refreshes the saved topics. Any other topic id stores it as topic messages.
 */
package com.veldalin.clock.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.veldalin.clock.bean.CircleListBean;
import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.TopicBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.utils.ClockHelper;

import java.util.List;

public class CircleTopicTask extends AsyncTask<Void, Void, Boolean> {

	private StateBean state = new StateBean();
	private Handler handler;
	private CircleReq circleReq;
	private DbManager dbHelper;

	public CircleTopicTask(Context mContext, CircleReq circleReq, Handler handler) {
		this.handler = handler;
		this.circleReq = circleReq;
		this.dbHelper = DbManager.getInstance(mContext);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return loadCircleTopic(params);
	}

	protected Boolean loadCircleTopic(Void... params) {
		CircleListBean allCircleList = ClockApi.getInstance().fetchAllCircleList(circleReq, state);
		if (allCircleList != null) {

			if (ClockHelper.isBlank(circleReq.getTopicId())) {

				// Load type "1" first clears read circle notices, calls clearCircleAt with true,
				// and clears square messages.
				if ("1".equals(circleReq.getLoadType())) {
					dbHelper.clearReadCircleNotices();
					dbHelper.clearCircleAt(true);
					dbHelper.clearCircleSquareMessage();
				}

				dbHelper.updateCircleAndUser(allCircleList, "circleSquareMessage", 0);
				List<TopicBean> topicList = allCircleList.getTopicList();
				// The saved topic list is replaced only when the response has at least one topic;
				// a null or empty list keeps the old topics.
				if (topicList != null && topicList.size() > 0) {
					dbHelper.clearCircleTopicList();
					dbHelper.saveCircleTopicList(topicList);
				}

			} else {
				// Only load type "1" clears stored topic messages before saving.
				if ("1".equals(circleReq.getLoadType())) {
					dbHelper.clearCircleTopicMessage();
				}

				dbHelper.updateCircleAndUser(allCircleList, "circleTopicMessage", 0);

			}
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
		if (handler != null) {
			if (result) {
				handler.sendEmptyMessage(4);
			} else {
				handler.sendEmptyMessage(5);
			}
		}
	}

}
