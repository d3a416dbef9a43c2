/*
 * Uploads a history record unless the daily sound counter has reached its limit. A count of 3 or
 * more only shows the restriction toast, while a count of 0 to 2 starts the activity's upload task
 * for this record and position.
 */
package com.veldalin.clock.activity;

import android.view.View;
import android.widget.Toast;

import com.veldalin.clock.R;
import com.veldalin.clock.bean.RecordListBean;
import com.veldalin.clock.utils.ClockHelper;

/**
 * 每日录音次数限制
 */
class HistoryRecordRestrictListener implements View.OnClickListener {
    final RecordHistoryActivity.RecordAdapter adapter;
    private final RecordListBean bean;
    private final int position;

    HistoryRecordRestrictListener(RecordHistoryActivity.RecordAdapter adapter, RecordListBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        long soundNum = ClockHelper.getDailyCounter("soundnum", false);
        if (soundNum >= 3) {
            Toast.makeText(adapter.activity.activity, R.string.record_restrict_oneday, Toast.LENGTH_SHORT).show();
        } else {
            adapter.activity.new UploadRecordTask(bean, position).execute();
        }
    }
}
