/*
 * Sets isDefaultOn back to true for every message, before the switch, so RecordShareHandler can
 * publish again. The upload-success toast appears only for message 0.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldalin.clock.R;

/**
 * 上传成功提示
 */
class RecordUploadSuccessHandler extends Handler {
    final RecordMainActivity activity;

    RecordUploadSuccessHandler(RecordMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.isDefaultOn = true;
        switch (msg.what) {
            case 0:
                Toast.makeText(activity, R.string.oneday_upload_record_success, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
