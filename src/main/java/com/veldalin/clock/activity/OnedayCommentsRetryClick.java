/*
 * On a retry tap, hides the unread-count label and the more button, then calls loadMessages with 0
 * and true.
 */
package com.veldalin.clock.activity;

import android.view.View;

class OnedayCommentsRetryClick implements View.OnClickListener {

  final OnedayCommentsActivity activity;

  OnedayCommentsRetryClick(OnedayCommentsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.expireUnreadCount.setVisibility(View.GONE);
    activity.moreButton.setVisibility(View.GONE);
    activity.loadMessages(0, true);
  }

}
