/*
 * Shows the upload-success toast when message 0 arrives and ignores other codes.
 * HistoryShareHandler hands this handler to its circle publish task.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldalin.clock.R;

/**
 * 上传成功提示
 */
class HistoryUploadSuccessHandler extends Handler {
    final RecordHistoryActivity activity;

    HistoryUploadSuccessHandler(RecordHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Toast.makeText(activity.activity, R.string.oneday_upload_record_success, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
