/*
 * Captures ResData<FriendsBean> for Gson, the same type that FriendsBeanResToken returns from
 * getType.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.FriendsBean;
import com.veldalin.clock.bean.ResData;

class FriendsBeanResToken2 extends TypeToken<ResData<FriendsBean>> {

    final ClockApi owner;

    FriendsBeanResToken2(ClockApi clockapi) {
        super();
        owner = clockapi;
    }
}
