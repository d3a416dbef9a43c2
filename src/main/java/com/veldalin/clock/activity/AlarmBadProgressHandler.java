/*
 * Applies playback progress reports to the alarm list on the handler's thread. A what-1 message
 * carries progress in arg1, the maximum in arg2 and a boxed row position in obj. The handler first
 * updates that row's item. When the activity's position field is 0, it then rebinds the visible
 * rows so the new values show. A progress of -1 marks the end and resets the item to unchecked
 * with zero progress.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.AlarmBadRes;

class AlarmBadProgressHandler extends Handler {
    final AlarmBadActivity activity;

    AlarmBadProgressHandler(AlarmBadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int progress = msg.arg1;
                int maxProgress = msg.arg2;
                int position = ((Integer) msg.obj).intValue();
                AlarmBadRes currentBadRes = (AlarmBadRes) this.activity.adapter.getItem(position);
                // Only a checked item takes the values, so a report for a row the user has already
                // unchecked changes nothing here.
                if (currentBadRes != null && currentBadRes.getChecked() == 1) {
                    if (progress == -1) {
                        currentBadRes.setChecked(0);
                        currentBadRes.setProgress(0);
                        currentBadRes.setMaxProgress(0);
                    } else {
                        currentBadRes.setProgress(progress);
                        currentBadRes.setMaxProgress(maxProgress);
                    }
                }
                if (this.activity.position == 0) {
                    int start = this.activity.listView.getFirstVisiblePosition();
                    int end = this.activity.listView.getLastVisiblePosition();
                    // getChildAt counts from the first visible row, hence index - start; visible
                    // rows 12 to 18 map to children 0 to 6.
                    for (int index = start; index <= end; index++) {
                        View view = this.activity.listView.getChildAt(index - start);
                        AlarmBadRes badRes = (AlarmBadRes) this.activity.adapter.getItem(index);
                        // Each visible checked item gets the same values. The second clause lets
                        // the finished row through even though its checked flag was cleared above,
                        // so its reset is still drawn.
                        if (badRes != null && (badRes.getChecked() == 1 || (progress == -1 && index == position))) {
                            if (progress == -1) {
                                badRes.setChecked(0);
                                badRes.setProgress(0);
                                badRes.setMaxProgress(0);
                            } else {
                                badRes.setProgress(progress);
                                badRes.setMaxProgress(maxProgress);
                            }
                            // Passing the existing row view to getView rebinds that row in place,
                            // without notifying the whole adapter.
                            this.activity.listView.getAdapter().getView(index, view, this.activity.listView);
                        }
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
