/*
 * Saves one AppointInfo through ApiClient.collect on a background thread, passing it as a
 * single-element list because that call takes a list. The Handler is signalled only on success, so
 * a failed save leaves the caller with no message at all.
 */
package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.veldalin.clock.bean.AppointInfo;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class AppointSaveTask extends AsyncTask<Void, Void, Boolean> {

	private Handler handler;
	private AppointInfo appointInfo;

	public AppointSaveTask(Handler handler,AppointInfo appointInfo) {
		this.handler = handler;
		this.appointInfo = appointInfo;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return saveAppoint(params);
	}

	protected Boolean saveAppoint(Void... params) {
		StateBean state = new StateBean();
		List<AppointInfo> appointList = new ArrayList<AppointInfo>();
		appointList.add(appointInfo);
		boolean isSaved = ApiClient.getInstance().collect(appointList,state);
		return isSaved;
	}

	protected void notifyResult(Boolean isSaved) {
		super.onPostExecute(isSaved);

		// Message 1 means saved. A null handler drops the result silently.
		if (isSaved && handler != null) {
			handler.sendEmptyMessage(1);
		} 
	}

	@Override
	protected void onPostExecute(Boolean result) {
		notifyResult(result);
	}
}
