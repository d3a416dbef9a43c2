/*
 * TypeToken reads ResData<UserScoreRes> from this subclass's declared superclass, giving Gson the
 * generic type it cannot get from ResData.class because of erasure.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.ResData;
import com.veldalin.clock.bean.UserScoreRes;

/**
 * Gson type token for ResData<UserScoreRes>, used by ApiClient.addScore.
 */
class UserScoreResToken1 extends TypeToken<ResData<UserScoreRes>> {

    final ApiClient owner;

    UserScoreResToken1(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
