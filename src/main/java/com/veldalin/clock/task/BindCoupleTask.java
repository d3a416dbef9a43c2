/*
 * Binds the current user to a partner by invitation code. bindCouple sends the code from params[0]
 * through ApiClient.addCouple on the worker thread, and on success refreshes the partner's user
 * data through ClockHelper. The response or the server error code is kept in fields. showResult
 * then uses them on the UI thread, either sending message 0 with the GetCoupleRes to the Handler
 * or showing a toast chosen by the error code.
 */
package com.veldalin.clock.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.widget.Toast;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.BindCoupleReq;
import com.veldalin.clock.bean.GetCoupleRes;
import com.veldalin.clock.bean.GetCoupleUser;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.EmojiUtils;
import com.veldalin.clock.utils.Emoticons;

/**
 * 绑定恋人任务
 * 
 * 
 */
public class BindCoupleTask extends AsyncTask<String, Integer, Boolean> {

	/** 上下文对象 */
	private Context context;
	/** Handler */
	private Handler handler;
	/** 错误代码 */
	private String errorCode;
	/** 恋人响应对象 */
	private GetCoupleRes coupleRes;

	private MyApplication app = MyApplication.getInstance();

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文对象
	 * @param handler
	 *            Handler
	 */
	public BindCoupleTask(Context context, Handler handler) {
		super();
		this.handler = handler;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return bindCouple(params);
	}

	/**
	 * 请求绑定恋人
	 * 
	 * @param params
	 *            邀请码
	 * @return 是否绑定成功
	 */
	protected Boolean bindCouple(String... params) {
		boolean result = false;
		StateBean stateBean = new StateBean();

		BindCoupleReq bindCoupleReq = new BindCoupleReq();
		bindCoupleReq.setCode(params[0]);
		// A null response marks failure; the code that the call wrote into stateBean is then kept
		// in errorCode for showResult.
		coupleRes = ApiClient.getInstance().addCouple(bindCoupleReq, stateBean);
		if (coupleRes != null) {
			result = true;
			GetCoupleUser user = coupleRes.getUser();
			// The refresh runs only when the response carries a user, but success is reported
			// either way.
			if (user != null) {
				ClockHelper.refreshUserSimple(context, user.getUserId());
			}

		} else {
			errorCode = stateBean.getCode();
		}

		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	/**
	 * 显示结果
	 * 
	 * @param result
	 *            任务执行结果
	 */
	protected void showResult(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = coupleRes;
			handler.sendMessage(msg);

		} else {
			// Failure never reaches the Handler. Only codes 1007, 1016, 1017, 1019 and 1021
			// produce a toast; any other code, including null, shows nothing.
			if ("1007".equals(errorCode)) {
				Toast.makeText(context, R.string.couple_bind_tips1,
						Toast.LENGTH_SHORT).show();
			} else if ("1016".equals(errorCode)) {
				Toast.makeText(context, R.string.couple_bind_tips2,
						Toast.LENGTH_SHORT).show();
			} else if ("1017".equals(errorCode)) {
				Toast.makeText(context, R.string.couple_bind_tips3,
						Toast.LENGTH_SHORT).show();
			} else if ("1019".equals(errorCode)) {
				// 提示文字中含表情符号
				String tips4 = context.getResources().getString(
						R.string.couple_bind_tips4);
				// The resource text is turned into a SpannableString with the emoticon pattern
				// applied, and that spannable is what the toast shows.
				SpannableString msp = EmojiUtils.buildEmojiText(context, tips4,
						Emoticons.emoticonPattern);
				Toast.makeText(context, msp, Toast.LENGTH_SHORT).show();
			} else if ("1021".equals(errorCode)) {
				Toast.makeText(context, R.string.couple_bind_tips6,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
