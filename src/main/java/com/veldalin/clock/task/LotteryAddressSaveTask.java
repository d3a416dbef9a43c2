/*
 * Saves a lottery address through ClockApi.updateAddress on a background thread. The boolean
 * outcome goes to a Handler as message 0 on success or 1 on failure.
 */
package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.veldalin.clock.bean.LotteryAddressBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;

public class LotteryAddressSaveTask extends AsyncTask<String, Void, Boolean> {

	/**
	 * Passed to the API call for status output; this class never reads its fields.
	 */
	private StateBean state = new StateBean();
	private LotteryAddressBean address;
	private Handler handler;

	public LotteryAddressSaveTask(LotteryAddressBean address, Handler handler){
		this.address = address;
		this.handler = handler;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		return saveAddress(params);
	}
	
	protected Boolean saveAddress(String... params) {
		boolean isUpdated = ClockApi.getInstance().updateAddress(address, state);
		return isUpdated;
	}
	
	protected void notifyResult(Boolean isSaved) {
		super.onPostExecute(isSaved);
		
		// With a null handler the outcome is dropped and no message is sent.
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
