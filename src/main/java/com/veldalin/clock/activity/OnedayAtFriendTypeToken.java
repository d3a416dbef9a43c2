/*
 * Gives Gson the generic type List<FriendsBean> for parsing friend lists. The activity field has
 * no effect on that type.
 */
package com.veldalin.clock.activity;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.FriendsBean;

import java.util.List;

class OnedayAtFriendTypeToken extends TypeToken<List<FriendsBean>> {

  final OnedayAtFriendActivity activity;

  OnedayAtFriendTypeToken(OnedayAtFriendActivity activity) {
    this.activity = activity;
  }

}
