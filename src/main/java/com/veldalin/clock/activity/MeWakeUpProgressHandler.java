/*
 * Applies a progress message (arg1 progress, arg2 max, obj position) to the WakeUpBean items in
 * MeWakeUpActivity's list and, while the list is idle, redraws the visible rows.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.veldalin.clock.bean.WakeUpBean;

class MeWakeUpProgressHandler extends Handler {
    final MeWakeUpActivity activity;

    MeWakeUpProgressHandler(MeWakeUpActivity meWakeUpActivity){
        activity = meWakeUpActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        int progress = msg.arg1;
        int maxProgress = msg.arg2;
        // obj must be an Integer, as MeWakeUpProgressCallback sends it.
        int pos = (Integer) msg.obj;
        WakeUpBean downloading = (WakeUpBean) activity.listView
                .getItemAtPosition(pos);
        if (downloading != null && downloading.isChecked()) {
            // A progress of -1 clears the item: it is unchecked and both counters are set back to
            // 0.
            if (progress == -1) {
                downloading.setChecked(false);
                downloading.setProgress(0);
                downloading.setMaxProgress(0);
            } else {
                downloading.setProgress(progress);
                downloading.setMaxProgress(maxProgress);
            }
        }
        // Rows are redrawn only when the list is not scrolling; the scroll state comes from
        // MeWakeUpScrollListener.
        if (activity.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            int start = activity.listView.getFirstVisiblePosition();
            for (int i = start, j = activity.listView.getLastVisiblePosition(); i <= j; i++) {
                // Child indices count from the first visible row, so position i maps to child i -
                // start.
                View view = activity.listView.getChildAt(i - start);
                WakeUpBean wakeupBean = (WakeUpBean) activity.listView
                        .getItemAtPosition(i);
                // Every checked visible row gets this message's progress values, and the row at
                // pos is also reset when progress is -1.
                if (wakeupBean != null && (wakeupBean.isChecked() || (progress == -1 && i == pos))) {
                    if (progress == -1) {
                        wakeupBean.setChecked(false);
                        wakeupBean.setProgress(0);
                        wakeupBean.setMaxProgress(0);
                    } else {
                        wakeupBean.setProgress(progress);
                        wakeupBean.setMaxProgress(maxProgress);
                    }
                    // getView is passed the existing row view so that it rebinds the row in place.
                    activity.listView.getAdapter().getView(i, view, activity.listView);
                }
            }
        }
    }
};
