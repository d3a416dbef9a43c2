/*
 * Submits one dislike record for an alarm in the background and reports nothing back.
 * doInBackground forwards its string arguments to addDispraise, which wraps the alarm ID and user
 * ID in a one-element list on an AddDispraiseReq and sends it through ClockApi.
 */
package com.veldalin.clock.task;

import android.content.Context;
import android.os.AsyncTask;

import com.veldalin.clock.bean.AddDispraise;
import com.veldalin.clock.bean.AddDispraiseReq;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加不赞
 * 
 * 
 */
public class AddDispraiseTask extends AsyncTask<String, Integer,Void> {

	/** 上下文对象 */
	private Context context;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文对象
	 */
	public AddDispraiseTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected Void doInBackground(String... params) {
		return addDispraise(params);
	}

	/**
	 * 提交不赞记录
	 * 
	 * @param params
	 *            alarmId, userId
	 * @return null
	 */
	protected Void addDispraise(String... params) {
		// params needs at least two entries, alarm ID first and user ID second; fewer throws
		// ArrayIndexOutOfBoundsException on the worker thread.
		String alarmId = params[0];
		String userId = params[1];

		StateBean stateBean = new StateBean();
		AddDispraiseReq request = new AddDispraiseReq();

		List<AddDispraise> wakeDispraiseList = new ArrayList<AddDispraise>();
		AddDispraise wakeDispraise = new AddDispraise();
		wakeDispraise.setAlarmId(alarmId);
		// The dispraise flag is always sent as "1".
		wakeDispraise.setDispraise("1");
		wakeDispraise.setUserId(userId);
		wakeDispraiseList.add(wakeDispraise);
		request.setWakeList(wakeDispraiseList);

		// The outcome of the call is not checked, and the method returns null whatever it yields.
		ClockApi.getInstance().addWakeDispraise(request, stateBean);
		return null;
	}

}
