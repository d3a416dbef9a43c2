/*
 * Opens the share popup for a history record after closing the menu, provided the network check
 * passes. The popup receives a map describing the share type, the music URL and alarm id, the
 * user's small photo and the "record" source.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.bean.RecordListBean;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.SharePopup;

import java.util.HashMap;
import java.util.Map;

class HistoryShareDialogListener implements View.OnClickListener {
    final RecordHistoryActivity activity;
    private final RecordListBean bean;

    HistoryShareDialogListener(RecordHistoryActivity activity, RecordListBean bean ) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        activity.menuDialog.dismiss();
        if (NetworkUtils.checkNetworkWithToast(activity.activity)) {
            // shareType 3: the circle item first; shareHandler publishes this recording there
            SharePopup pop = new SharePopup(activity.activity, activity.shareHandler);
            // The id is stored before the popup appears because HistoryShareHandler reads
            // uploadedAlarmId from the activity, not from this map.
            activity.uploadedAlarmId = bean.getAlarmId();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("shareType", 3);
            map.put("wechat_share", false);
            map.put("musicuri", bean.getAlarmUrl());
            map.put("alarmId", bean.getAlarmId());
            map.put("photo", activity.app.getPhotoUrl("small"));
            map.put("from", "record");
            pop.showSharePopup(map);
        }
    }
}
