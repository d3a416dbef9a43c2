/*
 * Shows the share dialog's submit area and close button when message code 0 arrives. A delayed
 * post of code 0 therefore controls when they appear, and other codes are ignored.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MyShareDialogShowHandler extends Handler {

  final MyShareDialogActivity activity;

  MyShareDialogShowHandler(MyShareDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        activity.submitLayout.setVisibility(View.VISIBLE);
        activity.closeButton.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
  }

}
