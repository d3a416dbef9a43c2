/*
 * Subclassing TypeToken keeps ResData<CirclePubRes> available at runtime via getType(); the
 * constructor records the ApiClient only.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.CirclePubRes;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<CirclePubRes>, used by ApiClient.publishCircle.
 */
class CirclePubResToken extends TypeToken<ResData<CirclePubRes>> {

    final ApiClient owner;

    CirclePubResToken(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
