/*
 * Sends a list of publish items as one album update on a background thread and reports the outcome
 * to a Handler. publishAlbum wraps the list in an AlbumPubReq and counts any non-null reply from
 * updateAlbum as success. notifyResult then sends message 0 for success or 1 for failure.
 */
package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AlbumPubReq;
import com.veldalin.clock.bean.CirclePubBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;

import java.util.List;

public class AlbumPublishTask extends
AsyncTask<Void, Void, Boolean> {

private Handler handler;
private List<CirclePubBean> pubBeans;
private MyApplication app = MyApplication.getInstance();
@Override
protected void onPreExecute() {
	super.onPreExecute();
}
public AlbumPublishTask(List<CirclePubBean> list,Handler handler) {
	this.pubBeans=list;
	this.handler = handler;
}

@Override
protected Boolean doInBackground(Void... arg0) {
	return publishAlbum(arg0);
}

protected Boolean publishAlbum(Void... params) {
	boolean create =true;
	AlbumPubReq albumPubReq=new AlbumPubReq();
	albumPubReq.setFileList(pubBeans);
	StateBean state=new StateBean();
	// Only whether the reply is null decides the result; its contents and the StateBean are not
	// read afterwards.
	Object userAlbumBean=ApiClient.getInstance().updateAlbum(albumPubReq,state);
	if (userAlbumBean!=null) {
		return create;
	}else 
		create =false;
	return create;
}

protected void notifyResult(Boolean create) {
	super.onPostExecute(create);
	if (create) {
		handler.sendEmptyMessage(0);
	}else {
		handler.sendEmptyMessage(1);
	}
}

@Override
protected void onPostExecute(Boolean result) {
	notifyResult(result);
}
}
