/*
 * Gson cannot learn ResData<UserSimple> from a raw class, so this subclass holds it in its
 * superclass signature for TypeToken to extract reflectively.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.ResData;
import com.veldalin.clock.bean.UserSimple;

/**
 * Gson type token for ResData<UserSimple>, used by ApiClient.getUserInfo.
 */
class UserSimpleResToken2 extends TypeToken<ResData<UserSimple>> {

    final ApiClient owner;

    UserSimpleResToken2(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
