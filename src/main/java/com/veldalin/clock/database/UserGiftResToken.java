/*
 * Subclassing captures ResData<UserGiftRes> in the superclass signature, where TypeToken finds it
 * at run time and hands Gson the full parameterized type.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.ResData;
import com.veldalin.clock.bean.UserGiftRes;

/**
 * Gson type token for ResData<UserGiftRes>, used by ApiClient.getUserGift.
 */
class UserGiftResToken extends TypeToken<ResData<UserGiftRes>> {

    final ApiClient owner;

    UserGiftResToken(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
