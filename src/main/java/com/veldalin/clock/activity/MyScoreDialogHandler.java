/*
 * Closes the score dialog activity when message code 0 arrives, after writing a debug log line.
 * Whoever posts code 0, at once or with a delay, decides when the dialog closes. Other codes are
 * ignored.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.utils.AppLogger;

class MyScoreDialogHandler extends Handler {

  final MyScoreDialogActivity activity;

  MyScoreDialogHandler(MyScoreDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        AppLogger.logDebug("test_log1",
                "Score : MyScoreDialogActivity : scoreDialogHandler : finish ");
        activity.finish();
        break;
      default:
        break;
    }
  }

}
