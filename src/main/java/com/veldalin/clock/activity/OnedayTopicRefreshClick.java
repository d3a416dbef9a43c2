/*
 * Opens the editor without choosing a topic, leaving the app's topic id and content as they were,
 * then closes the subject dialog.
 */
package com.veldalin.clock.activity;

import android.view.View;

class OnedayTopicRefreshClick implements View.OnClickListener {
  final OnedayActivity activity;

  OnedayTopicRefreshClick(OnedayActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.startEditor();
    activity.dismissSubjectDialog();
  }
}
