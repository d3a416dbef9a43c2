/*
 * Shares a collected alarm. After closing the action dialog, and only if a network is available,
 * it builds a parameter map for ShareController. The map holds share type 3, the alarm id, the
 * alarm's user, and optional music and photo, and is tagged as coming from the collection screen.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.bean.AppointInfo;
import com.veldalin.clock.utils.CommonUtils;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.ShareController;

import java.util.HashMap;
import java.util.Map;

class CollectionShareClickListener implements View.OnClickListener {
	final CollectionActivity activity;
	private final AppointInfo info;
	CollectionShareClickListener(CollectionActivity activity,AppointInfo info){
		this.activity = activity;
		this.info = info;
	}
	@Override
	public void onClick(View v) {
		activity.actionDialog.dismiss();

        if (NetworkUtils.isNetworkAvailable(activity.activity)) {
            ShareController shareController = new ShareController(activity.activity);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("shareType", 3);
            params.put("alarmId", info.getAlarmId());
            // WeChat users are identified by their open id and other users by TaId, and
            // wechat_share records which of the two alarmUser holds.
            if (CommonUtils.isWechatUser(info)) {
                params.put("wechat_share", true);
                params.put("alarmUser", info.getOpenId());
            } else {
                params.put("wechat_share", false);
                params.put("alarmUser", info.getTaId());
            }

            // Null music or photo values are left out of the map rather than stored as null.
            if (info.getAlarmUrl() != null) {
                params.put("musicuri", info.getAlarmUrl());
            }
            if (info.getSphoto() != null) {
                params.put("photo", info.getSphoto());
            }
            params.put("from", "collection");
            shareController.share(params);
        }
	}
}
