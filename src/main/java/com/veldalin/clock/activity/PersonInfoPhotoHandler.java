/*
 * On code 0, and only if the network check passes, it rebuilds the activity's two parallel URL
 * lists from the CircleFile list in msg.obj, refreshes the album adapter, copies the thumbnail
 * list into the app object and schedules the wall handler one second later.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.CircleFile;
import com.veldalin.clock.utils.NetworkUtils;

import java.util.List;

/**
 * 分类：相册照片加载
 * 
 * 
 */
class PersonInfoPhotoHandler extends Handler {

final PersonInfoActivity activity;

PersonInfoPhotoHandler(PersonInfoActivity activity) {
	super();
	this.activity = activity;
}
	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 0:
			// 加载相册照片（最多 8 张）
			if (NetworkUtils.checkNetworkWithToast(activity.activity)) {
				
				// Both lists are cleared and filled together, so index i in onedayImageUrls
				// (getUrl) matches index i in albumUrls (getSurl).
				activity.onedayImageUrls.clear();
				activity.albumUrls.clear();
				
				@SuppressWarnings("unchecked")
				List<CircleFile> photoList = (List<CircleFile>) msg.obj;
				
				// At most 8 entries: a list of 12 photos yields indexes 0 to 7, a list of 3 yields
				// 0 to 2.
				for(int i = 0 ; (i < photoList.size()) && (i < 8) ; i++) {
					CircleFile photo = photoList.get(i);
					activity.onedayImageUrls.add(photo.getUrl());
					activity.albumUrls.add(photo.getSurl());
				}
				
				activity.albumAdapter.notifyDataSetChanged();
				
				// 设置application中的图片列表
				activity.app.setAlbumUrls(activity.albumUrls);
				// The preview count equals the number of copied entries, so it is at most 8.
				activity.app.setPreviewCount(activity.albumUrls.size());

				// 一秒后通知 wallHandler
				activity.wallHandler.sendEmptyMessageDelayed(0, 1000);
			}
			break;
		default:
			break;
		}
	}
}
