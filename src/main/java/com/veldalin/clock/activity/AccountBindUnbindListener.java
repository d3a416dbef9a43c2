/*
 * Click handler for an unbind choice. It closes the dialog, then counts how many entries in the
 * activity's bindList are bound. If one or fewer are bound, it shows an error toast and stops.
 * Otherwise it starts an UnbindTask for the chosen bean, but only when the network check passes.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.veldalin.clock.bean.AccountBindBean;
import com.veldalin.clock.utils.NetworkUtils;

class AccountBindUnbindListener implements View.OnClickListener {
	private final AlertDialog dialog;
	private final AccountBindBean bean;
	final AccountBindActivity activity;

	AccountBindUnbindListener(AccountBindActivity activity,
			AlertDialog dialog, AccountBindBean bindBean) {
		this.activity = activity;
		this.dialog = dialog;
		bean = bindBean;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		int oldCount = 0; // 解绑之前已经绑定的个数
		for (int i = 0; i < activity.bindList.size(); i++) {
			if (activity.bindList.get(i).isBind()) {
				oldCount++;
			}
		}

		// With two bound entries oldCount is 2 and unbinding goes ahead; with one, only the toast
		// shows and no task starts.
		if (oldCount <= 1) { // 至少有一种绑定方式
			Toast.makeText(activity, R.string.unbind_error, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if (NetworkUtils.checkNetworkWithToast(activity)) {
			activity.new UnbindTask().execute(bean);
		}
	}
}
