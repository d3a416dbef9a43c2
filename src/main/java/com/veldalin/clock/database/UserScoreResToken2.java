/*
 * The subclass carries ResData<UserScoreRes> past erasure as its superclass's type argument, and
 * TypeToken extracts it so Gson parses the reply with a typed payload.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.ResData;
import com.veldalin.clock.bean.UserScoreRes;

/**
 * Gson type token for ResData<UserScoreRes>, used by ApiClient.getScore.
 */
class UserScoreResToken2 extends TypeToken<ResData<UserScoreRes>> {

    final ApiClient owner;

    UserScoreResToken2(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
