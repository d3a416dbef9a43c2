/*
 * Handles the fourth subject slot. With more than four topics it opens OnedayAllSubjectActivity
 * and passes the whole list as the Serializable "allSubject" extra. Otherwise it stores topic 3's
 * id and content in the app and opens the editor, which needs at least four topics. The subject
 * dialog closes in both cases.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class OnedaySubjectClick implements View.OnClickListener {

  final OnedayActivity activity;

  OnedaySubjectClick(OnedayActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.topics.size() > 4) {
      Intent intent = new Intent(activity.activity, OnedayAllSubjectActivity.class);
      intent.putExtra("allSubject", (Serializable) activity.topics);
      activity.startActivity(intent);
      activity.playStartTransition();
    } else {
      activity.app.setTopicId(activity.topics.get(3).getTopicId());
      activity.app.setTopicContent(activity.topics.get(3).getContent());
      activity.startEditor();
    }
    activity.dismissSubjectDialog();
  }

}
