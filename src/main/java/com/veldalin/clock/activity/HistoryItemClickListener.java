/*
 * Opens the rename dialog for a clicked row, passing its record and a position clamped to the
 * list's last index; a null or empty list shows nothing.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.bean.RecordListBean;

/**
 * 点击列表item的监听
 */
class HistoryItemClickListener implements View.OnClickListener {
    final RecordHistoryActivity activity;
    private final int position;
    private final RecordListBean bean;


    HistoryItemClickListener(RecordHistoryActivity activity, int position, RecordListBean bean) {
        this.activity = activity;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        int totalCount = 0;
        if (activity.records == null) {
            totalCount = 0;
        } else {
            totalCount = activity.records.size();
        }
        if (totalCount > 0) {
            // Only the upper bound is clamped: position 5 in a list of 3 becomes 2, while a valid
            // position passes through unchanged.
            int showMenuPosition = position;
            if (position < totalCount) {
                showMenuPosition = position;
            } else {
                showMenuPosition = totalCount - 1;
            }
            activity.showRenameDialog(bean, showMenuPosition);
        }
    }
}
