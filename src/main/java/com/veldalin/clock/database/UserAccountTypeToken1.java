/*
 * The type argument ResData<UserAccountRes> is erased everywhere except a superclass signature, so
 * this subclass carries it for TypeToken to pass to Gson when parsing.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.ResData;
import com.veldalin.clock.bean.UserAccountRes;

/**
 * Gson type token for ResData<UserAccountRes>, used by ApiClient.getAccount.
 */
class UserAccountTypeToken1 extends TypeToken<ResData<UserAccountRes>> {

    final ApiClient owner;

    UserAccountTypeToken1(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
