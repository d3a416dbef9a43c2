/*
 * Deletes a history record when message 0 arrives. The stored position is clamped into the current
 * list range. Local-only records (alarm id "-1") are then removed from settings and from the list
 * at once, while server records go to the activity's delete task only when the network check
 * passes.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.RecordListBean;
import com.veldalin.clock.utils.NetworkUtils;

class HistoryDeleteHandler extends Handler {
    final HistoryDeleteClickListener clickListener;
    private final int position;
    private final RecordListBean bean;

    HistoryDeleteHandler(HistoryDeleteClickListener clickListener, int position, RecordListBean bean) {
        this.clickListener = clickListener;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                int totalCount = 0;
                if (clickListener.activity.records == null) {
                    totalCount = 0;
                } else {
                    totalCount = clickListener.activity.records.size();
                }
                if (totalCount > 0) {
                    // With 4 records, position -2 becomes 0 and position 7 becomes 3; a null or
                    // empty list skips the delete entirely.
                    int deletePosition = position;
                    if (position < 0) {
                        deletePosition = 0;
                    } else if (position >= totalCount) {  // 位置越界处理
                        deletePosition = totalCount - 1;
                    }
                    if ("-1".equals(bean.getAlarmId())) {
                        // The local entry in settings is found by the record's time value, not by
                        // its list position.
                        clickListener.activity.settings.removeLocalRecord(bean.getTime());
                        clickListener.activity.records.remove(deletePosition);
                        clickListener.activity.adapter.notifyDataSetChanged();
                        // Message 0 goes to the activity's handler only after the record is gone
                        // from both settings and the adapter's list.
                        clickListener.activity.handler.sendEmptyMessage(0);
                    } else {
                        if (NetworkUtils.checkNetworkWithToast(clickListener.activity.activity)) {
                            clickListener.activity.new DeleteRecordTask().execute(deletePosition);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
