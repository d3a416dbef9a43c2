/*
 * Runs an Alipay top-up. The background step asks the app server for an order through
 * ApiClient.payAli, then passes the returned order info to the Alipay SDK's PayTask, whose pay
 * call returns a result string. On the UI thread, handleResult dismisses the shared loading
 * dialog, parses that string with AliPayResult, shows a toast and notifies the Handler. It sends
 * message 0 with the order number only when the status is "9000" and the success field reads
 * "true"; every other outcome sends empty message 1. payResult, payResultText and stateBean are
 * written on the worker thread and read afterwards in handleResult.
 */
package com.veldalin.clock.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.AliPayResult;
import com.veldalin.clock.bean.PayDiamondCoinsReq;
import com.veldalin.clock.bean.PayDiamondCoinsRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.view.LoadingDialog;

/**
 * 支付宝支付任务
 * 
 * 
 */
public class AliPayTopupTask extends AsyncTask<String, Integer, Boolean> {

	/** 上下文对象 */
	private Context context;
	/** 支付请求对象 */
	private PayDiamondCoinsReq payReq;
	/** 任务响应对象 */
	private PayDiamondCoinsRes payResult;
	/** 任务响应结果 */
	private String payResultText;
	/** 状态对象 */
	private StateBean stateBean = new StateBean();
	/** 回调Handler */
	private Handler handler;
	/** 当前Activity引用 */
	private Activity activity;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param payReq
	 *            支付请求对象
	 * @param activity
	 *            当前Activity引用
	 * @param handler
	 *            回调Handler
	 */
	public AliPayTopupTask(Context context, PayDiamondCoinsReq payReq,
			Activity activity, Handler handler) {
		super();
		this.context = context;
		this.payReq = payReq;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		boolean result = false;
		// A null response means the order was not created; stateBean then holds the error code
		// that handleResult reads, and result stays false so the SDK is never called.
		payResult = ApiClient.getInstance().payAli(payReq, stateBean);
		if (payResult != null) {
			// result turns true once the order exists, even if the payment itself later fails; the
			// payment outcome is decided from payResultText in handleResult.
			result = true;
			String orderInfo = payResult.getOrderInfo();
			// 构造PayTask 对象
			PayTask alipay = new PayTask(activity);
			// 调用支付接口，获取支付结果
			String resultTmp = alipay.pay(orderInfo, true);
			AppLogger.logDebug("test_log1",
					"MyDiamondTopupActivity : GetPayAliTask : result = "
							+ resultTmp);
			payResultText = resultTmp;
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
		// 隐藏Loading进度条
		if (LoadingDialog.getInstance() != null) {
			LoadingDialog.getInstance().dismiss();
		}
		// 处理任务执行结果
		if (result) {
			AliPayResult aliResult = new AliPayResult(payResultText);
			// 结果码
			String resultStatus = aliResult.getResultStatus();
			// 结果信息
			String success = aliResult.getResult();

			if (TextUtils.equals(resultStatus, "9000")) {// resultStatus 为“9000”时再检查 success 字段
				if (success != null) {
					String resultTmp = "";
					// The result text is split into &-separated key="value" pairs. For example,
					// success="true"&sign="x" makes resultTmp "true". If no pair starts with
					// "success", resultTmp stays empty and the payment counts as failed.
					String[] str = success.split("&");
					for (String s : str) {
						if (s.startsWith("success")) {
							resultTmp = extractValue(s, "success");
						}
						if (s.startsWith("sign")) {
							extractValue(s, "sign");
						}
					}
					if ("true".equals(resultTmp)) {// success为"true"则视为支付成功
						Toast.makeText(context, R.string.ali_pay_success,
								Toast.LENGTH_SHORT).show();
						Message msg = handler.obtainMessage();
						msg.what = 0;
						msg.obj = payResult.getOrderNo();
						handler.sendMessage(msg);
					} else {
						Toast.makeText(context, R.string.ali_pay_failed,
								Toast.LENGTH_SHORT).show();
						handler.sendEmptyMessage(1);
					}
				} else {
					Toast.makeText(context, R.string.ali_pay_failed,
							Toast.LENGTH_SHORT).show();
					handler.sendEmptyMessage(1);
				}

			} else if (TextUtils.equals(resultStatus, "8000")) {// "8000"时提示支付结果确认中
				Toast.makeText(context, R.string.ali_pay_ing,
						Toast.LENGTH_SHORT).show();
				handler.sendEmptyMessage(1);
			} else {// 其他值视为支付失败
				Toast.makeText(context, R.string.ali_pay_failed,
						Toast.LENGTH_SHORT).show();
				handler.sendEmptyMessage(1);
			}
		} else {
			// Here the order was never created, so the code comes from the stateBean filled by
			// payAli; both branches still send the same empty message 1.
			String code = stateBean.getCode();
			if ("1035".equals(code)) {
				// 支付超时
				Toast.makeText(context, R.string.lottery_pay_goods_timeout,
						Toast.LENGTH_SHORT).show();
				handler.sendEmptyMessage(1);
			} else {
				Toast.makeText(context, R.string.ali_topup_error,
						Toast.LENGTH_SHORT).show();
				handler.sendEmptyMessage(1);
			}
		}
	}

	/** 取出 key="value" 形式中引号内的值 */
	private static String extractValue(String url, String key) {
		String tmp = key + "=";
		int start = url.indexOf(tmp);
		return url.substring(start + tmp.length() + 1, url.length() - 1);
	}

}
