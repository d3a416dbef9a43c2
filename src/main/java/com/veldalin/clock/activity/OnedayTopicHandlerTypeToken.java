/*
 * Gives Gson the List<TopicBean> type for parsing topics inside TopicHandler. The holder field
 * plays no part in that type.
 */
package com.veldalin.clock.activity;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.TopicBean;

import java.util.List;

class OnedayTopicHandlerTypeToken extends TypeToken<List<TopicBean>> {

  final OnedayActivity.TopicHandler holder;

  OnedayTopicHandlerTypeToken(OnedayActivity.TopicHandler holder) {
    this.holder = holder;
  }
}
