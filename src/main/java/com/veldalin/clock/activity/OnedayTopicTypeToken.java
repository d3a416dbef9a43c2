/*
 * Gives Gson the List<TopicBean> type for parsing topic lists. The activity field does not change
 * that type.
 */
package com.veldalin.clock.activity;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.TopicBean;

import java.util.List;

class OnedayTopicTypeToken extends TypeToken<List<TopicBean>> {

  final OnedayActivity activity;

  OnedayTopicTypeToken(OnedayActivity activity) {
    this.activity = activity;
  }
}
