/*
 * Starts the editor with the second topic. Its id and content are stored in the app before
 * startEditor runs, and the subject dialog is closed afterward.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.bean.TopicBean;

class OnedayTopicSecondClick implements View.OnClickListener {

  final OnedayActivity activity;

  OnedayTopicSecondClick(OnedayActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    TopicBean topic = activity.topics.get(1);
    activity.app.setTopicId(topic.getTopicId());
    activity.app.setTopicContent(topic.getContent());
    activity.startEditor();
    activity.dismissSubjectDialog();
  }

}
