/*
 * Returns the chosen history record to the calling screen as a ringtone. On click it closes the
 * dialog and fills an AlarmRes with the app's user id and the record's alarm id, URL, local path
 * and duration. It adds fixed download, upload-state and source codes, then sets the AlarmRes as
 * an OK result under the "chat_ringtone" extra and finishes with the exit animation.
 */
package com.veldalin.clock.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.bean.RecordListBean;
import com.veldalin.clock.utils.ClockHelper;

class HistoryPickRingtoneListener implements View.OnClickListener {
    final RecordHistoryActivity activity;
    private final AlertDialog dialog;
    private final RecordListBean bean;

    HistoryPickRingtoneListener(RecordHistoryActivity activity, AlertDialog dialog, RecordListBean bean) {
        this.activity = activity;
        this.dialog = dialog;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        String id = bean.getAlarmId();
        AlarmRes res = new AlarmRes();
        res.setUserId(activity.app.getUserId());
        res.setAlarmId(id);
        res.setAlarmUrl(bean.getAlarmUrl());
        res.setLocalPath(bean.getLocalpath());
        res.setDownload(0);
        res.setUploadState(4);
        res.setFromRecord(2);
        res.setDuration(ClockHelper.parseIntSafe(bean.getDuration()));
        Intent intent = new Intent();
        intent.putExtra("chat_ringtone", res);
        activity.setResult(Activity.RESULT_OK,intent);
        activity.finish();
        activity.playFinishAnimation();

    }
}
