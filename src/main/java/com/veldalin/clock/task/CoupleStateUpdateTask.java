/*
 * Cancels a relation with a friend on the server and then mirrors the change in the local friend
 * table. updateState calls ApiClient.cancelRelation and, only if that succeeds, edits the
 * DbManager records according to the type argument. handleResult reports success as empty message
 * 0 and failure as empty message 1 to the Handler given at construction.
 */
package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.utils.ClockHelper;

/**
 * 好友状态更新
 * 
 * 
 */
public class CoupleStateUpdateTask extends AsyncTask<String, Integer, Boolean> {

	/** DbManager */
	private DbManager dbManager;
	/** 应用对象 */
	private MyApplication app = MyApplication.getInstance();
	/** 状态对象 */
	private StateBean stateBean = new StateBean();

	private Handler handler;

	/**
	 * 构造函数
	 * 
	 * @param handler
	 *            回调Handler
	 */
	public CoupleStateUpdateTask(Handler handler) {
		super();
		dbManager = DbManager.getInstance(MyApplication.getInstance()
				.getContext());
		this.handler = handler;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return updateState(params);
	}

	/**
	 * 更新好友状态 <br/>
	 * <br/>
	 * 请求参数
	 * 
	 * @see (String...) friendId, type
	 * @return 请求是否成功
	 */
	protected Boolean updateState(String... params) {
		boolean result = false;

		String friendId = params[0];
		// type is parsed with parseIntSafe. A value other than 0, 1 or 2 matches no case, so the
		// server change is made but the local table is left as it was.
		int type = ClockHelper.parseIntSafe(params[1]);
		result = ApiClient.getInstance().cancelRelation(friendId, stateBean);
		if (result) {
			// 请求成功后，按类型更新本地数据库
			switch (type) {
			// Type 0 deletes the friend with first argument 0. Types 1 and 2 delete with first
			// argument 2 and re-insert the ID with 1, stamped with the current server time as a
			// string.
			case 0:
				dbManager.deleteFriend(0, friendId);
				break;
			case 1:
				dbManager.deleteFriend(2, friendId);
				dbManager.insertFriend(ClockHelper.parseLongSafe(friendId),
						1, String.valueOf(app.getCurrentServerTime()));
				break;
			case 2:
				dbManager.deleteFriend(2, friendId);
				dbManager.insertFriend(ClockHelper.parseLongSafe(friendId),
						1, String.valueOf(app.getCurrentServerTime()));
				break;
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}

	/**
	 * 后续处理
	 * 
	 * @param result
	 *            任务执行结果
	 */
	protected void handleResult(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			handler.sendEmptyMessage(0);
		} else {
			handler.sendEmptyMessage(1);
		}
	}

}
