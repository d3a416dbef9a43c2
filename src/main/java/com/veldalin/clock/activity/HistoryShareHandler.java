/*
 * On message 0, publishes the recording last chosen for sharing to the circle. It takes the share
 * text from the message object and the alarm id from the activity's uploadedAlarmId.
 * uploadSuccessHandler is passed to the publish task, and its message 0 shows a toast.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.task.CirclePubTask;

class HistoryShareHandler extends Handler {
    final RecordHistoryActivity activity;

    HistoryShareHandler(RecordHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // 上传操作
                String inputContent = (String) msg.obj;
                String type = String.valueOf(3);
                new CirclePubTask(activity.uploadSuccessHandler).execute(inputContent, activity.uploadedAlarmId, "", type, "0", "");
                break;
            default:
                break;
        }
    }
}
