package com.veldalin.clock.activity;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

/**
 * Handles the fourth topic slot: with more than four topics it opens the full topic list,
 * otherwise it selects topic index 3.
 */
class OnedaySubjectClick implements View.OnClickListener {

  final OnedayActivity activity;

  OnedaySubjectClick(OnedayActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.topicList.size() > 4) {
      Intent intent = new Intent(activity.context, OnedayAllSubjectActivity.class);
      intent.putExtra("allSubject", (Serializable) activity.topicList);
      activity.startActivity(intent);
      activity.startRefresh();
    } else {
      // This branch needs at least four topics, or get(3) throws.
      activity.topicSelector.setTopicId(activity.topicList.get(3).getTopicId());
      activity.topicSelector.setTopicContent(activity.topicList.get(3).getContent());
      activity.resetTopicFilter();
    }
    activity.reloadOneday();
  }

}
