/*
 * When the network check passes, requests lottery codes for the current goods and issue with a
 * third parameter of "0"; the result goes to the activity's updateHandler.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.task.LoadLotteryCodeTask;
import com.veldalin.clock.utils.NetworkUtils;

class LoadFirstPageClickListener implements View.OnClickListener {

	final LotteryDetailActivity detailActivity;
	
	LoadFirstPageClickListener(LotteryDetailActivity activity){
		detailActivity = activity;
	}

	@Override
	public void onClick(View view) {
		if(NetworkUtils.checkNetworkWithToast(detailActivity)) {
			LoadLotteryCodeTask task = new LoadLotteryCodeTask(detailActivity.updateHandler);
			String[] params = new String[]{detailActivity.goodsId, detailActivity.issueId, "0"};
			task.execute(params);
		}
	}

}
