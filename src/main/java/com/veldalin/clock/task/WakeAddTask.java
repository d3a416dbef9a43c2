/*
 * Submits a wake-up record for an alarm and then updates local score state. addWake builds a
 * one-item WakeAddReq from five string arguments, attaches a count computed from the wake times in
 * DbManager, and sends it through ClockApi. On a non-null response it marks the record locally,
 * stores the returned score figures through ClockHelper and logs an analytics event. handleResult
 * then opens MyScoreDialogActivity when the "score_wakeup" preference is positive.
 */
package com.veldalin.clock.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.veldalin.clock.activity.MyScoreDialogActivity;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.WakeAdd;
import com.veldalin.clock.bean.WakeAddReq;
import com.veldalin.clock.bean.WakeAddRes;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.PreferenceHelper;
import com.veldalin.clock.utils.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 砸醒统计任务
 * 
 * 
 */
public class WakeAddTask extends AsyncTask<String, Integer, Boolean> {

	/** 上下文对象 */
	private Context context;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文对象
	 */
	public WakeAddTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return addWake(params);
	}

	/**
	 * 添加砸醒记录
	 * 
	 * @param params
	 *            传递参数
	 * @return 是否提交成功
	 */
	protected Boolean addWake(String... params) {
		boolean result = false;
		// params needs five entries: alarm ID, user ID, wake-up time, the isWup flag and the alarm
		// type; fewer throws ArrayIndexOutOfBoundsException.
		String alarmId = params[0];
		String userId = params[1];
		String wupTime = params[2];
		String isWup = params[3];
		String alarmType = params[4];

		StateBean stateBean = new StateBean();
		WakeAddReq wakeAddReq = new WakeAddReq();
		WakeAdd add = new WakeAdd();
		add.setAlarmId(alarmId);
		add.setIsWup(isWup);
		add.setUserId(userId);
		add.setWupTime(wupTime);
		add.setAlarmType(alarmType);
		List<WakeAdd> wakeList = new ArrayList<WakeAdd>();
		wakeList.add(add);
		wakeAddReq.setWakeList(wakeList);

		// 提交新的砸醒记录数目cnt
		List<String> times = DbManager.getInstance(context).getWorkMeTimeList();
		// With no stored times, cnt stays 0 and the "wakeup_count" preference keeps its old value;
		// otherwise the count from TimeUtils.countItems is both saved and sent.
		int cnt = 0;
		if (times != null && times.size() > 0) {
			cnt = TimeUtils.countItems(times);

			PreferenceHelper.putString("wakeup_count", cnt + "");
		}
		AppLogger.logDebug("test_log1", "Score : wake.add : count = " + cnt);
		wakeAddReq.setCnt(cnt + "");
		WakeAddRes res = ClockApi.getInstance().addWake(wakeAddReq, stateBean);
		if (res != null) {
			result = true;
			// The local row for this alarm and wake-up time is marked "1" only after the server
			// has returned a response.
			DbManager.getInstance(context).updateWakeWup(alarmId, wupTime, "1");
			ClockHelper.updateScoreInfo("score_wakeup",
					res.getScore(), res.getCnt(), res.getUpdScore());
			MobclickAgent.onEvent(context,"CheckSendMessage");  
		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}

	/**
	 * 处理后续事务
	 * 
	 * @param result
	 *            任务执行结果
	 */
	protected void handleResult(Boolean result) {
		super.onPostExecute(result);
		// 显示积分增长
		if (result) {
			// The dialog depends on the preference read here, not on the response itself. A stored
			// value of 0 or less, or none at all, shows nothing.
			int score = PreferenceHelper.getInt2("score_wakeup", 0);
			if (score > 0) {
				Intent intent = new Intent(context, MyScoreDialogActivity.class);
				intent.putExtra("score_key", "score_wakeup");
				intent.putExtra("score_value", score);
				context.startActivity(intent);
			}
		}
	}

}
