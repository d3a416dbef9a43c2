/*
 * Opens the share popup for a wake-up entry after closing its dialog, when a network is available.
 * It builds a parameter map with share type 2, the alarm id, a WeChat flag with the matching user
 * reference, optional music URL and photo, and the source "wakeupme", then shows the popup and
 * records the bean as the one being shared.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

import com.veldalin.clock.bean.WakeUpBean;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.SharePopup;

import java.util.HashMap;
import java.util.Map;

class WakeUpShareClickListener implements android.view.View.OnClickListener
{

    private final WakeUpBean bean;

    private final AlertDialog dialog;

    final WakeUpMeActivity activity;

    WakeUpShareClickListener(WakeUpMeActivity wakeupmeactivity, AlertDialog alertdialog, WakeUpBean wakeupbean)
    {
        activity = wakeupmeactivity;
        dialog = alertdialog;
        bean = wakeupbean;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        if (NetworkUtils.checkNetworkWithToast(activity.activity))
        {
            SharePopup sharepopup = new SharePopup(activity.activity, activity.handler);
            // The map holds Object values because it mixes an Integer, Booleans and Strings.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("shareType", Integer.valueOf(2));
            map.put("alarmId", String.valueOf(bean.getAlarmId()));
            // WeChat users are identified by their open id, all others by their user id turned
            // into a string.
            if (ClockHelper.isWechatUser(bean))
            {
                map.put("wechat_share", Boolean.valueOf(true));
                map.put("alarmUser", bean.getOpenId());
            } else
            {
                map.put("wechat_share", Boolean.valueOf(false));
                map.put("alarmUser", String.valueOf(bean.getUserId()));
            }
            // The music and photo keys are added only when present, so neither is put in with a
            // null value.
            if (bean.getAlarmUrl() != null)
                map.put("musicuri", bean.getAlarmUrl());
            if (bean.getSphoto() != null)
                map.put("photo", bean.getSphoto());
            map.put("from", "wakeupme");
            sharepopup.showSharePopup(map);
            // sharingBean is set only when the popup is shown; if the network check fails, it
            // keeps its previous value.
            activity.sharingBean = bean;
        }
    }
}
