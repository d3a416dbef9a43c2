/*
 * Publishes the share dialog's content through CirclePubTask when submit is tapped. Rapid repeat
 * taps and a failed network check stop it early. Non-blank typed text replaces uploadText through
 * buildUploadText before the network check, while blank text keeps the earlier uploadText.
 * shareType 0 publishes as type "3" with no URL, and shareType 1 publishes as type "4" with
 * shareUrl and "10001". Any other shareType sends nothing.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.task.CirclePubTask;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;

class MyShareDialogSubmitClick implements View.OnClickListener {

  final MyShareDialogActivity activity;

  MyShareDialogSubmitClick(MyShareDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (ClockHelper.isRapidRepeat()) {
      return;
    }
    String content = activity.contentEdit.getText().toString();
    if (!ClockHelper.isBlank(content)) {
      activity.uploadText = activity.buildUploadText(content);
    }
    if (!NetworkUtils.checkNetworkWithToast(activity.activity)) {
      return;
    }
    if (activity.shareType == 0) {
      String pubType = String.valueOf(3);
      new CirclePubTask(activity.handler).execute(activity.uploadText, activity.shareId, "",
              pubType, activity.shareFrom, "");
    } else if (activity.shareType == 1) {
      String pubType = String.valueOf(4);
      new CirclePubTask(activity.handler).execute(activity.uploadText, activity.shareId,
              activity.shareUrl, pubType, activity.shareFrom, "10001");
    }
  }

}
