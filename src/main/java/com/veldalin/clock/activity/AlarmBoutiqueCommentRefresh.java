/*
 * Advances the boutique comment list to its next page, sets needReload, and asks the activity to
 * fetch comments again.
 */
package com.veldalin.clock.activity;

class AlarmBoutiqueCommentRefresh implements Runnable {

  final AlarmBoutiqueCommentActivity activity;

  AlarmBoutiqueCommentRefresh(AlarmBoutiqueCommentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.page = activity.page + 1;
    activity.needReload = true;
    activity.loadComments();
  }

}
