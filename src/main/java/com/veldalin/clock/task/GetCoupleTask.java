/*
 * Fetches the user's couple record in the background. When the response names a partner user, that
 * user's id, nickname and photo fields are copied into a UserSimple for a local user-info update.
 * Any non-null response counts as success and is posted to the Handler as message 0; a failed
 * fetch posts nothing.
 */
package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.GetCoupleRes;
import com.veldalin.clock.bean.GetCoupleUser;
import com.veldalin.clock.bean.SessionBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.DbManager;

public class GetCoupleTask extends AsyncTask<String, Void, Boolean> {

	private GetCoupleRes coupleRes;

	private MyApplication myApplication = MyApplication.getInstance();
	private Handler mHandler;

	public GetCoupleTask(Handler handler) {
		super();
		this.mHandler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected Boolean doInBackground(String... params) {
		StateBean stateBean = new StateBean();
		// params are not read; the request is built only from a new SessionBean and a new
		// StateBean.
		SessionBean sessionBean = new SessionBean();
		coupleRes = ApiClient.getInstance().getCouple(sessionBean, stateBean);
		boolean result = false;
		if (coupleRes != null) {
            GetCoupleUser coupleUser = coupleRes.getUser();
            // A response without a user still counts as success; in that case only the local
            // update is skipped.
            if (coupleUser != null){
                UserSimple us = new UserSimple();
                us.setUserId(coupleUser.getUserId());
                us.setNickNm(coupleUser.getNickNm());
                us.setSphoto(coupleUser.getSphoto());
                us.setMphoto(coupleUser.getMphoto());
                us.setPhoto(coupleUser.getPhoto());
                DbManager.getInstance(myApplication.getApplicationContext()).updateUserInfo(us);
            }
			result = true;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			Message msg = mHandler.obtainMessage();
			msg.what = 0;
			msg.obj = coupleRes;
			mHandler.sendMessage(msg);

		}
	}
}
