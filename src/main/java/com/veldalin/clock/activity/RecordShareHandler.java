/*
 * Publishes the recording to the circle when message 0 arrives, using the message object as the
 * share text. The isDefaultOn flag gates publishing and is cleared here.
 * RecordUploadSuccessHandler sets the flag again on any message it receives. Blank text is
 * replaced by the default share string, both in the input field and in the request.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.R;
import com.veldalin.clock.task.CirclePubTask;
import com.veldalin.clock.utils.ClockHelper;

/**
 * 发布录音分享
 */
class RecordShareHandler extends Handler {
    final RecordMainActivity activity;

    RecordShareHandler(RecordMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (activity.isDefaultOn) {
                    // 上传操作
                    String inputContent = (String) msg.obj;
                    activity.isDefaultOn = false;
                    String type = String.valueOf(3);
                    // 内容为空时填入并发布默认分享文字
                    if (ClockHelper.isBlank(inputContent)) {
                        activity.nameInput.setText(R.string.oneday_share_editText);
                        inputContent = activity.getString(R.string.oneday_share_editText);
                    }
                    new CirclePubTask(activity.timerHandler).execute(inputContent, activity.alarmId, "", type, activity.isTop, "");
                }
                break;
            default:
                break;
        }
    }
}
