/*
 * Keeps a single selected appointment in a list. A click toggles the clicked item's checked flag
 * and check mark. Any earlier selection at a different position is cleared. The new position and
 * holder are recorded on the activity. The item is then posted to the activity's appoint handler
 * as a what-0 message.
 */
package com.veldalin.clock.activity;

import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.AppointInfo;

class AppointCheckListener implements View.OnClickListener {
    final CustomCollectionAlarmActivity.CollectionAdapter adapter;
    private final AppointInfo appointInfo;
    private final CustomCollectionAlarmActivity.CollectionViewHolder holder;
    private final int position;

    AppointCheckListener(CustomCollectionAlarmActivity.CollectionAdapter adapter, AppointInfo appointInfo, CustomCollectionAlarmActivity.CollectionViewHolder collectionViewHolder, int i) {
        this.adapter = adapter;
        this.appointInfo = appointInfo;
        this.holder = collectionViewHolder;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        int check;
        if (this.appointInfo.getChecked() == 0) {
            check = 1;
            // Checking stores the item as the current selection; unchecking it below sets the
            // selection back to null.
            this.adapter.activity.selectedAppoint = this.appointInfo;
            this.holder.checkView.setBackgroundResource(R.drawable.chat_msg_reprot_checked);
        } else {
            check = 0;
            this.adapter.activity.selectedAppoint = null;
            this.holder.checkView.setBackgroundResource(0);
        }
        this.appointInfo.setChecked(check);
        AppointInfo tmpAppointInfo = null;
        // The clear step is skipped when there is no earlier selection (-1) or when the same row
        // is clicked again, since that row was just toggled.
        if (this.adapter.activity.selectedPosition != -1 && this.position != this.adapter.activity.selectedPosition) {
            if (this.adapter.activity.selectedHolder != null) {
                this.adapter.activity.selectedHolder.checkView.setBackgroundResource(0);
            }
            int size = this.adapter.activity.items.size();
            // A stale index is clamped to the last item; with 3 items and a stored position of 5,
            // items.get(2) is unchecked.
            if (this.adapter.activity.selectedPosition < size) {
                tmpAppointInfo = (AppointInfo) this.adapter.activity.items.get(this.adapter.activity.selectedPosition);
            } else {
                tmpAppointInfo = (AppointInfo) this.adapter.activity.items.get(size - 1);
            }
            if (tmpAppointInfo != null) {
                tmpAppointInfo.setChecked(0);
            }
        }
        // The position is recorded even after an uncheck, so the next click on another row still
        // clears this one.
        this.adapter.activity.selectedPosition = this.position;
        this.adapter.activity.setSelectedHolder(this.holder);
        Message msg = this.adapter.activity.appointHandler.obtainMessage();
        msg.what = 0;
        msg.obj = this.appointInfo;
        this.adapter.activity.appointHandler.sendMessage(msg);
    }
}
