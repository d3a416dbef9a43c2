/*
 * Gives Gson the UserScoreRes type for parsing score responses. The activity field does not change
 * that type.
 */
package com.veldalin.clock.activity;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.UserScoreRes;

class UserScoreTypeToken extends TypeToken<UserScoreRes> {

  final MyScoreActivity activity;

  UserScoreTypeToken(MyScoreActivity activity) {
    this.activity = activity;
  }

}
