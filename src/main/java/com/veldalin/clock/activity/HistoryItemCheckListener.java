/*
 * Toggles playback for one history row. A click flips the record's checked flag and records this
 * row as the adapter's selection. If a different row was selected before, its checked flag and
 * progress are cleared. The adapter is then asked to start or stop playback from the server URL
 * or, for local records, the file path.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.bean.RecordListBean;
import com.veldalin.clock.view.PlayView;

/**
 * 播放按钮
 */
class HistoryItemCheckListener implements View.OnClickListener {
    final RecordHistoryActivity.RecordAdapter adapter;
    private final RecordListBean bean;
    private final int position;

    HistoryItemCheckListener(RecordHistoryActivity.RecordAdapter adapter, RecordListBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PlayView view = (PlayView) v;
        boolean checked = !view.isChecked();
        bean.setChecked(checked);
        // 清除之前选择状态
        if (adapter.selectedPosition != -1 && adapter.selectedPosition != position) {
            int length = adapter.activity.records.size();
            RecordListBean selectedRecord = null;
            // A stale selected index past the list end falls back to the last record; for example,
            // index 5 in a list of 3 uses index 2.
            if (adapter.selectedPosition < length) {
                selectedRecord = adapter.activity.records.get(adapter.selectedPosition);
            } else {
                selectedRecord = adapter.activity.records.get(length - 1);
            }
            if (selectedRecord != null) {
                selectedRecord.setChecked(false);
                selectedRecord.setProgress(0);
            }
        }
        adapter.selectedPosition = position; // 记录当前被选择的position
        // alarmId为-1（仅存于本机的录音）时播放本地文件
        String url = bean.getAlarmUrl();
        if ("-1".equals(bean.getAlarmId())) {
            url = bean.getLocalpath();
        }
        adapter.onPlayToggle(view, bean.getAlarmId(), url, view.isChecked(), position);
    }
}
