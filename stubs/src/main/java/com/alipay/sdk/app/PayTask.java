// Stand-in for the Alipay SDK (not served by any registry): billing answers unpaid, every payment ends as not paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static final String NOT_PAID = "resultStatus={6001};memo={not paid};result={}";

	public PayTask(Activity activity) {
	}

	/**
	 * Ignores both arguments and opens no payment screen, unlike the real call.
	 */
	public String pay(String orderInfo, boolean showLoading) {
		return NOT_PAID;
	}
}
