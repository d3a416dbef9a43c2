/*
 * On click, starts LoadLotteryCodeTask only when NetworkUtils.checkNetworkWithToast returns true.
 * The task gets the goods id, the issue id and the adapter's activity code, and is handed the
 * adapter's handler so its result reaches LotteryCodeHandler.
 */
package com.veldalin.clock.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.veldalin.clock.bean.GetLotteryResultBean;
import com.veldalin.clock.task.LoadLotteryCodeTask;
import com.veldalin.clock.utils.NetworkUtils;

class LotteryRequestClickListener implements OnClickListener {

	final LotteryPayResultAdapter adapter;
	private final GetLotteryResultBean result;

	LotteryRequestClickListener(LotteryPayResultAdapter adapter, GetLotteryResultBean result) {
		this.adapter = adapter;
		this.result = result;
	}

	@Override
	public void onClick(View v) {
		if (NetworkUtils.checkNetworkWithToast(adapter.context)) {
			// A new task instance is created per click, since an AsyncTask can be executed only
			// once.
			new LoadLotteryCodeTask(adapter.handler).execute(result.getGoodsId(), result.getGoodsIssueId(), adapter.activityCode);
		}
	}

}
