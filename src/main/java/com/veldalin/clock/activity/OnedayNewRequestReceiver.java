/*
 * When the oneday new-request broadcast arrives, this refreshes the circles of the friend and
 * square fragments, skipping either one that is null. Any other action is ignored. The action
 * string must match the sender's exactly, or the receiver does nothing.
 */
package com.veldalin.clock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OnedayNewRequestReceiver extends BroadcastReceiver {

  final OnedayActivity activity;

  OnedayNewRequestReceiver(OnedayActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if ("com.veldalin.clock.action.oneday.new_request".equals(action)) {
      if (activity.friendFragment != null) {
        activity.friendFragment.loadCircles();
      }
      if (activity.squareFragment != null) {
        activity.squareFragment.requestCircles();
      }
    }
  }

}
