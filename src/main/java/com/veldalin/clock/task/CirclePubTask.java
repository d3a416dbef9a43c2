/*
 * Publishes a circle post in the background. The constructor chosen decides which optional parts
 * are set: the image file list, an audio duration and a Handler. publish maps six string arguments
 * onto a CirclePubReq and counts any non-null response from ApiClient.publishCircle as success.
 * handleResult then sends empty message 0 or 1, and sends nothing when no Handler was given.
 */
package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.veldalin.clock.bean.CirclePubBean;
import com.veldalin.clock.bean.CirclePubReq;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.utils.ClockHelper;

import java.util.List;

/**
 * 发布炫圈的异步任务
 * 
 * 
 */
public class CirclePubTask extends AsyncTask<String, Integer, Boolean> {

	/** 状态对象 */
	private StateBean stateBean = new StateBean();
	/** 发布的图片列表 */
	private List<CirclePubBean> fileList;

	/**
	 * Defaults to empty, in which case publish leaves the request's duration unset.
	 */
	private String duration = "";

	/** 回调Handler */
	private Handler handler;

	/**
	 * 构造函数
	 */
	public CirclePubTask() {
		super();
	}

	/**
	 * 构造函数
	 * 
	 * @param handler
	 *            回调Handler
	 */
	public CirclePubTask(Handler handler) {
		super();
		this.handler = handler;
	}

	/**
	 * 构造函数
	 * 
	 * @param duration
	 *            音频长度
	 */
	public CirclePubTask(String duration) {
		super();
		this.duration = duration;
	}

	/**
	 * 构造函数
	 * 
	 * @param duration
	 *            音频长度
	 * @param handler
	 *            回调Handler
	 */
	public CirclePubTask(String duration, Handler handler) {
		super();
		this.duration = duration;
		this.handler = handler;
	}

	/**
	 * 构造函数
	 * 
	 * @param fileList
	 *            发布的图片列表
	 * @param handler
	 *            回调Handler
	 */
	public CirclePubTask(List<CirclePubBean> fileList, Handler handler) {
		super();
		this.handler = handler;
		this.fileList = fileList;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return publish(params);
	}

	/**
	 * 发布炫圈
	 * 
	 * @param params
	 *            content, sourceId, sourceUserId, contentType, isTop, tagId
	 * @return 是否发布成功
	 */
	protected Boolean publish(String... params) {
		boolean result = false;

		// At least six entries are required in the documented order; fewer throws
		// ArrayIndexOutOfBoundsException on the worker thread.
		String content = params[0];
		String sourceId = params[1];
		String sourceUserId = params[2];
		String contentType = params[3];
		String isTop = params[4];
		// tagId
		String tagId = params[5];

		CirclePubReq req = new CirclePubReq();
		req.setContent(content);
		req.setContentType(contentType);
		// fileList stays null unless the list constructor was used, and is handed to the request
		// as it stands.
		req.setFileList(fileList);
		req.setSourceId(sourceId);
		req.setSourceUser(sourceUserId);
		req.setIsTop(isTop);
		// 设置标签ID
		req.setTopicId(tagId);
		// A duration is sent only when one was supplied and is not blank, as from the duration
		// constructors.
		if (!ClockHelper.isBlank(duration)) {
			req.setDuration(duration);
		}
		if (ApiClient.getInstance().publishCircle(req, stateBean) != null) {
			result = true;
		}

		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}

	/**
	 * 处理后续处理事务
	 * 
	 * @param result
	 *            任务结果
	 */
	protected void handleResult(Boolean result) {
		super.onPostExecute(result);
		// Tasks built without a Handler still publish but report nothing.
		if (handler != null) {
			if (result) {
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(1);
			}
		}
	}

}
