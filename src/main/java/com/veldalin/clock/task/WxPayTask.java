/*
 * Requests a WeChat prepay order from the server on a background thread, then starts WeChat
 * payment on the UI thread. requestPrepay stores the reply in payRes and the status in the
 * StateBean, and handlePayResult reads both. On success the handler gets message 2 with the order
 * number, then message 0 with the same number once the pay request is handed to WeChat. If WeChat
 * is missing or unsupported it gets message 1 instead. On failure the StateBean code picks the
 * toast and the message.
 */
package com.veldalin.clock.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.activity.wxapi.WxApiHolder;
import com.veldalin.clock.bean.PayDiamondCoinsReq;
import com.veldalin.clock.bean.PayDiamondCoinsRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.utils.AppLogger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class WxPayTask extends AsyncTask<String, Void, Boolean> {

	private Context context;
	private Handler handler;
	
	private StateBean state = new StateBean();
	private PayDiamondCoinsReq request;
	private PayDiamondCoinsRes payRes;

	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		return requestPrepay(params);
	}
	
	public WxPayTask(Context context, PayDiamondCoinsReq req, Handler handler){
		this.context = context;
		this.request = req;
		this.handler = handler;
	}
	
	protected Boolean requestPrepay(String... params) {
		payRes = ApiClient.getInstance().payWx(request, state);
		if (payRes != null) {
			return true;
		} else {
			return false;
		}
	}

	protected void handlePayResult(Boolean isSuccess) {
		super.onPostExecute(isSuccess);
		
		// Message 2 goes out before the WeChat check, so the caller gets the order number even if
		// payment never starts.
		if (isSuccess) {
			Message msg = handler.obtainMessage();
			msg.what = 2;
			msg.obj = payRes.getOrderNo();
			handler.sendMessage(msg);
			
			IWXAPI wxapi = WxApiHolder.getInstance().createWxApi(context);
			// Both checks must pass: WeChat must be installed and its API supported. Otherwise a
			// toast is shown and message 1 is sent.
			boolean iswxapp = wxapi.isWXAppInstalled() && wxapi.isWXAppSupportAPI();
			if (iswxapp) {
				AppLogger.logDebug("test_log1","MyDiamondTopupActivity : GetPayWxTask : onPostExecute ： iswxapp = " 
			                    + iswxapp + ", " + context.getResources().getString(R.string.wx_pay_order_info));
			   try{
				    // Every PayReq field, including the sign, is copied straight from the server
				    // reply; no signing is done here.
				    PayReq payReq = new PayReq();
					payReq.appId = payRes.getAppId();
					payReq.partnerId = payRes.getPartnerId();
					payReq.prepayId = payRes.getPrepayId();
					payReq.nonceStr = payRes.getNonceStr();
					payReq.timeStamp = payRes.getTimestamp();
					payReq.packageValue = payRes.getPackageStr();
					payReq.sign = payRes.getSign();
					
					AppLogger.logDebug("test_log1","MyDiamondTopupActivity : GetPayWxTask : onPostExecute " 
				    		+ context.getResources().getString(R.string.wx_pay_start));
					
					// The returned flag only tells whether the request was handed to WeChat; the
					// payment result is not known in this task.
					boolean isSent = wxapi.sendReq(payReq);
					AppLogger.logDebug("test_log1","MyDiamondTopupActivity : GetPayWxTask : onPostExecute : wxapi.sendReq(req) ： isSuccess = " 
		                    + isSent);
					if(isSent){
						// the first message is still queued, so a new one is needed
						Message sentMsg = handler.obtainMessage();
						sentMsg.what = 0;
						sentMsg.obj = payRes.getOrderNo();
						handler.sendMessage(sentMsg);
					}
			   } catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(context, R.string.wechat_not_installed, Toast.LENGTH_SHORT).show();
				handler.sendEmptyMessage(1);
			}
		} else {
			// "1024" and "1025" each show their own toast and send message 1. "1038" shows its own
			// toast and sends message 3. "1039" and any other code, null included, show the
			// generic error and send message 1.
			String code = state.getCode();
			if ("1024".equals(code)) {
				Toast.makeText(context, R.string.wechat_topup_error1, Toast.LENGTH_SHORT).show();
				handler.sendEmptyMessage(1);
			} else if ("1025".equals(code)) {
				Toast.makeText(context, R.string.wechat_topup_error2, Toast.LENGTH_SHORT).show();
				handler.sendEmptyMessage(1);
			} else if ("1038".equals(code)) {
				Toast.makeText(context, R.string.wechat_topup_error3, Toast.LENGTH_SHORT).show();
				handler.sendEmptyMessage(3);
			} else if ("1039".equals(code)) {
				Toast.makeText(context, R.string.wechat_topup_error, Toast.LENGTH_SHORT).show();
				handler.sendEmptyMessage(1);
			} else {
				Toast.makeText(context, R.string.wechat_topup_error, Toast.LENGTH_SHORT).show();
				handler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handlePayResult(result);
	}
}
