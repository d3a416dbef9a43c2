/*
 * Loads a user's album files in the background. loadFiles sets params[0] as the core user on a
 * SessionBean, asks ApiClient.getAlbum for the list and keeps it in the files field. handleResult
 * sends message 0 carrying that list when it was non-null, and empty message 1 otherwise. An empty
 * list still counts as success.
 */
package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.CircleFile;
import com.veldalin.clock.bean.SessionBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;

import java.util.List;

/**
 * 加载会话文件任务
 * 
 * 
 */
public class LoadSessionFilesTask extends AsyncTask<String, Integer, Boolean> {

	/** 会话文件列表 */
	private List<CircleFile> files;

	/** 回调Handler */
	private Handler handler;

	/**
	 * 构造函数
	 * 
	 * @param handler
	 *            回调Handler
	 */
	public LoadSessionFilesTask(Handler handler) {
		super();
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		boolean result = false;

		result = loadFiles(params);

		return result;
	}

	protected Boolean loadFiles(String... params) {
		boolean result = false;
		// 参数列表
		String coreId = params[0];

		SessionBean session = new SessionBean();
		session.setCoreUser(coreId);

		StateBean stateBean = new StateBean();
		// 请求服务器
		files = ApiClient.getInstance().getAlbum(session, stateBean);
		if (files != null) {
			result = true;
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
			Message msg = new Message();
			msg.what = 0;
			msg.obj = files;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(1);
		}
	}

}
