/*
 * Reloads the friend list from its first page by setting page to 1 and calling loadFriends.
 */
package com.veldalin.clock.activity;

class OnedayAtFriendLoadRunnable implements Runnable {

  final OnedayAtFriendActivity activity;

  OnedayAtFriendLoadRunnable(OnedayAtFriendActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.page = 1;
    activity.loadFriends();
  }

}
