/*
 * Gives Gson the UserScoreRes type for parsing score data within ScoreHolder. The holder field
 * does not change that type.
 */
package com.veldalin.clock.activity;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.UserScoreRes;

class UserScoreHolderTypeToken extends TypeToken<UserScoreRes> {

  final MyScoreActivity.ScoreHolder holder;

  UserScoreHolderTypeToken(MyScoreActivity.ScoreHolder holder) {
    this.holder = holder;
  }

}
