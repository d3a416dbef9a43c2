/*
 * Applies a rename from the dialog's text field after closing both the dialog and the menu, and
 * ignores blank names. Server records (alarm id other than "-1") are renamed through the
 * activity's rename task when the network check passes. Local records are renamed in settings,
 * keyed by time, and in the in-memory list, and then the adapter redraws.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.View;

import com.veldalin.clock.bean.RecordListBean;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;

class HistoryRenameClickListener implements View.OnClickListener {
    final RecordHistoryActivity activity;
    private final AlertDialog dialog;
    private final RecordListBean bean;
    private final int position;

    HistoryRenameClickListener(RecordHistoryActivity activity, AlertDialog dialog, RecordListBean bean, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss(); // 关闭对话框
        activity.menuDialog.dismiss();
        String name = activity.nameEditText.getText().toString();
        if (!ClockHelper.isBlank(name)) {
            String id = bean.getAlarmId();
            if (NetworkUtils.checkNetworkWithToast(activity) && !"-1".equals(id)) {
                activity.new AlterRecordNameTask(position).execute(name, id);
            } else if ("-1".equals(id)) {
                activity.settings.renameLocalRecord(name, bean.getTime());
                // The list entry is updated directly, so the row shows the new name without a
                // reload.
                activity.records.get(position).setName(name);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
