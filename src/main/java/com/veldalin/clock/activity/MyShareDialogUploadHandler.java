/*
 * When message code 0 arrives, this shows the upload-success toast and then closes the share
 * dialog. The toast is made with the activity as its context before finish is called, and other
 * codes do nothing.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldalin.clock.R;

class MyShareDialogUploadHandler extends Handler {

  final MyShareDialogActivity activity;

  MyShareDialogUploadHandler(MyShareDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        Toast.makeText(activity.activity, R.string.oneday_upload_record_success, Toast.LENGTH_SHORT)
                .show();
        activity.finish();
        break;
      default:
        break;
    }
  }

}
