/*
 * Fetches a page of collected alarms through ApiClient.getCollect in the background and posts the
 * result to a Handler. Each entry becomes an AppointInfo that merges the alarm fields with its
 * owner's profile. The response's user list is indexed by id first, so each collection finds its
 * owner with one map lookup.
 */
package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.AppointInfo;
import com.veldalin.clock.bean.CollectionBean;
import com.veldalin.clock.bean.CollectionListBean;
import com.veldalin.clock.bean.GetCollectReq;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.database.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionTask extends AsyncTask<String, Void, Boolean> {

	private StateBean state;
	private Handler handler;
	private List<AppointInfo> appointList;
	private CollectionListBean collectionList;

	public CollectionTask(Handler handler) {
		this.state = new StateBean();
		this.handler = handler;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return loadCollections(params);
	}

	protected Boolean loadCollections(String... params) {
		// params must hold at least two strings: the no value first, then the size value.
		String no = params[0];
		String size = params[1];
		GetCollectReq req = new GetCollectReq();
		req.setNo(no);
		req.setSize(size);
		collectionList = ApiClient.getInstance().getCollect(req, state);
		if (collectionList != null) {
			List<CollectionBean> collectList = collectionList.getCollectList();
			List<UserSimple> users = collectionList.getUsers();

			Map<String, UserSimple> usersMap = new HashMap<String, UserSimple>();
			appointList = new ArrayList<AppointInfo>();

			// If two users share an id, the later one in the list wins in the map.
			for (UserSimple user : users) {
				usersMap.put(user.getUserId(), user);
			}

			AppointInfo appointInfo;
			for (CollectionBean collection : collectList) {
				appointInfo = new AppointInfo();
				String userId = collection.getUserId();
				appointInfo.setTaId(userId);
				appointInfo.setAlarmId(collection.getAlarmId());
				appointInfo.setAlarmUrl(collection.getAlarmUrl());
				appointInfo.setDuration(collection.getDuration());
				appointInfo.setTime(collection.getTime());
				appointInfo.setName(collection.getName());
				// Precondition: the response's users list holds the id of every collection's
				// owner.
				UserSimple user = usersMap.get(userId);
				appointInfo.setNickNm(user.getNickNm());
				appointInfo.setSex(user.getSex());
				appointInfo.setMphoto(user.getMphoto());
				appointInfo.setSphoto(user.getSphoto());
				appointInfo.setPlace(user.getPlace());
				appointList.add(appointInfo);
			}
			return true;
		} else {
			return false;
		}

	}

	@Override
	protected void onPostExecute(Boolean result) {
		deliverResult(result);
	}

	protected void deliverResult(Boolean result) {
		super.onPostExecute(result);
		// Only success posts a message: what 0, with the AppointInfo list in response order. A
		// failed request sends nothing.
		if (result) {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = appointList;
			handler.sendMessage(msg);
		}

	}

}
