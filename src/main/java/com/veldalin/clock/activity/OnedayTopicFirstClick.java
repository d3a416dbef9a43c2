/*
 * Starts the editor with the first topic. The topic's id and content are stored in the app before
 * startEditor runs, and the subject dialog is closed afterward.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.bean.TopicBean;

class OnedayTopicFirstClick implements View.OnClickListener {

  final OnedayActivity activity;

  OnedayTopicFirstClick(OnedayActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    TopicBean topic = activity.topics.get(0);
    activity.app.setTopicId(topic.getTopicId());
    activity.app.setTopicContent(topic.getContent());
    activity.startEditor();
    activity.dismissSubjectDialog();
  }

}
