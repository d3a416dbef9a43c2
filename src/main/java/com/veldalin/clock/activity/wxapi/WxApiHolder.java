/*
 * Keeps one lazily created WeChat API object for the process. getInstance makes the holder on its
 * first call and getApi makes the API on its first call. Both are synchronized, so concurrent
 * first calls still yield a single object, while createWxApi builds a new one each time it is
 * called.
 */
package com.veldalin.clock.activity.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Holds the app's one WeChat API object. The app id travels with each pay order (PayReq.appId).
 */
public class WxApiHolder {
	private static WxApiHolder instance = null;
	private IWXAPI api = null;

	public static synchronized WxApiHolder getInstance() {
		if (instance == null) {
			instance = new WxApiHolder();
		}
		return instance;
	}

	/**
	 * Only the first caller's context is used; once api is set, later contexts are ignored.
	 */
	public synchronized IWXAPI getApi(Context context) {
		if (api == null) {
			api = createWxApi(context);
		}
		return api;
	}

	public IWXAPI createWxApi(Context context) {
		// The application context is passed, so the API object does not hold the calling activity.
		return WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
	}
}
