/*
 * Moves to the next page of friends, sets needReload and calls loadFriends, so each run requests
 * one more page.
 */
package com.veldalin.clock.activity;

class OnedayAtFriendRefresh implements Runnable {

  final OnedayAtFriendActivity activity;

  OnedayAtFriendRefresh(OnedayAtFriendActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.page = activity.page + 1;
    activity.needReload = true;
    activity.loadFriends();
  }

}
