/*
 * Receives the result of a platform sign-in started from AccountBindActivity and starts a BindTask
 * for the tapped row.
 */
package com.veldalin.clock.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.veldalin.clock.bean.AccountBindBean;
import com.veldalin.clock.utils.NetworkUtils;

import java.util.HashMap;

/**
 * A completed sign-in binds the platform's account to the row (on the main thread, where the
 * platform may answer from another); errors and cancels leave the row unbound.
 */
class AccountBindPlatformListener implements PlatformActionListener {
	final AccountBindActivity activity;
	private final AccountBindBean bean;

	AccountBindPlatformListener(AccountBindActivity activity, AccountBindBean bindBean) {
		this.activity = activity;
		bean = bindBean;
	}

	@Override
	public void onComplete(final Platform platform, int action, HashMap<String, Object> hashMap) {
		// The AsyncTask has to be executed on the main thread, as does the toast the network check
		// may show.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (NetworkUtils.checkNetworkWithToast(activity)) {
					// The platform's stored user id becomes the bindNo sent to the server.
					activity.new BindTask(bean).execute(platform.getDb().getUserId());
				}
			}
		});
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}
}
