/*
 * Fetches lottery goods for the request given at construction and posts the response as message 0,
 * or an empty message 1 when none comes back.
 */
package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.bean.LotteryGoodsRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;

public class LotteryGoodsTask extends AsyncTask<Void, Void, Boolean> {

	private StateBean stateBean = new StateBean();

    private LotteryGoodsReq request = null;
    private LotteryGoodsRes response = null;

	private Handler handler;

	public LotteryGoodsTask(LotteryGoodsReq request, Handler handler) {
        this.request = request;
        this.handler = handler;
	}


	@Override
	protected Boolean doInBackground(Void... params) {
		response = ClockApi.getInstance().fetchGoods(request, stateBean);

		return response != null ? true : false;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// A null handler is allowed; the fetch still runs, and its result is dropped.
		if (handler != null){
			if (result){
				Message msg = handler.obtainMessage();
                msg.obj = response;
				msg.what = 0;
				handler.sendMessage(msg);
			}else {
				handler.sendEmptyMessage(1);
			}
		}
	}
}
