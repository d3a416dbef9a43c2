/*
 * On click, closes the item menu and shows a confirmation dialog with the delete prompt. It hands
 * that dialog a HistoryDeleteHandler carrying the list position and record, so the deletion itself
 * lives in that handler rather than here.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.R;
import com.veldalin.clock.bean.RecordListBean;
import com.veldalin.clock.view.ConfirmDialog;

class HistoryDeleteClickListener implements View.OnClickListener {
    final RecordHistoryActivity activity;
    private final int position;
    private final RecordListBean bean;

    HistoryDeleteClickListener(RecordHistoryActivity activity, int position, RecordListBean bean) {
        this.activity = activity;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        activity.menuDialog.dismiss();
        ConfirmDialog.show(activity.activity, new HistoryDeleteHandler(this, position, bean), activity.activity.getText(R.string.album_delete_tips)
                .toString());
    }
}
