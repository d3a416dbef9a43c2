/*
 * Sends a push token for the logged-in user to the server on a background thread. The token comes
 * from params[0]; a blank token or a null application returns at once without any change. When no
 * user is logged in, or the server update reports failure, the token saved in preferences is reset
 * to an empty string.
 */
package com.veldalin.clock.task;

import android.os.AsyncTask;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.LoginBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.PreferenceHelper;

/**
 * 上传Push Token
 */
public class PushTokenUploadTask extends AsyncTask<String, Void, Void> {

	
	@Override
	protected Void doInBackground(String... params) {
		return uploadPushToken(params);
	}
	
	synchronized protected Void uploadPushToken(String... params) {
		String token = params[0];
		
		MyApplication app = MyApplication.getInstance();
		if (app == null || ClockHelper.isBlank(token)) {
			return null;
		} 
		
		if (!ClockHelper.isLoggedIn()) {
	        PreferenceHelper.saveXiaomiToken("");
		} else {
			
			// The request carries the user id and session id as the application holds them at call
			// time, plus the new token.
			LoginBean state = new LoginBean();
			state.setUserId(app.getUserId());
			state.setSession(app.getSessionId());
			state.setPushToken(token);
			StateBean statBean = new StateBean();
	        
	        boolean isUpdated = ApiClient.getInstance().updatePushToken(state, statBean);
	        if (!isUpdated) {
	        	PreferenceHelper.saveXiaomiToken("");
	        }
		}
		return null;
	}
}
