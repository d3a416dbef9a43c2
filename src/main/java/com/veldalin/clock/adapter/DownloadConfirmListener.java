/*
 * Confirms a ringtone download. It closes the dialog and swaps the row's alarm-setting text for a
 * progress indicator. It marks the AlarmRes as downloading and records the message and holder on
 * the owning adapter. It then starts ProgressThread and asks AlarmSyncManager to fetch the file,
 * with results going to the adapter's updateHandler.
 */
package com.veldalin.clock.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.manager.AlarmSyncManager;

/**
 * 确认下载铃声
 *
 */
class DownloadConfirmListener implements View.OnClickListener {
    final AlarmDownloadClickListener parent;
    private final AlertDialog dialog;

    DownloadConfirmListener(AlarmDownloadClickListener parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        parent.holder.alarmSetTxt.setVisibility(View.GONE);  //闹钟设置
        parent.holder.imageProgress.setVisibility(View.VISIBLE); //显示进度条
        parent.holder.alarmSetOk.setVisibility(View.GONE);
        parent.alarmRes.setDownload(1);
        parent.owner.setCurrentMessage(parent.messageBean);
        parent.owner.setCurrentHolder(parent.holder);
        // Must be set before ProgressThread starts, because its run method checks this flag once
        // at the start and exits if it is false.
        parent.owner.downloading = true;
        new ProgressThread(this).start();
        String userId = parent.alarmRes.getUserId();
        // A blank userId falls back to the sender id from the same AlarmRes.
        if(ClockHelper.isBlank(userId)){
            userId = parent.alarmRes.getFromId();
        }
        AlarmSyncManager.getInstance().downloadFile("3", userId, parent.alarmRes.getAlarmId(), parent.owner.updateHandler);
    }
}
