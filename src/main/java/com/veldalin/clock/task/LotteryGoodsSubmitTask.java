/*
 * Sends a delivery-status update for lottery goods through ClockApi.updateDeliveryStatus on a
 * background thread. The boolean result goes to a Handler as message 0 for success or 1 for
 * failure.
 */
package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;

public class LotteryGoodsSubmitTask extends AsyncTask<String, Void, Boolean> {

	/**
	 * Given to the API call for status output; nothing in this class reads it afterwards.
	 */
	private StateBean state = new StateBean();
	private LotteryGoodsReq request;
	private Handler handler;

	public LotteryGoodsSubmitTask(LotteryGoodsReq req, Handler handler){
		this.request = req;
		this.handler = handler;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		return submitGoods(params);
	}
	
	protected Boolean submitGoods(String... params) {
		boolean isUpdated = ClockApi.getInstance().updateDeliveryStatus(request, state);
		return isUpdated;
	}
	
	protected void notifyResult(Boolean isSaved) {
		super.onPostExecute(isSaved);
		
		// With no handler the outcome is discarded.
		if (handler != null) {
			if (isSaved) {
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		notifyResult(result);
	}
}
