/*
 * TypeToken takes ResData<UserSimple> from the generic superclass of this subclass, so Gson
 * deserializes the wrapper with its UserSimple payload instead of an untyped map.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.ResData;
import com.veldalin.clock.bean.UserSimple;

/**
 * Gson type token for ResData<UserSimple>, used by ApiClient.updateWall.
 */
class UserSimpleResToken3 extends TypeToken<ResData<UserSimple>> {

    final ApiClient owner;

    UserSimpleResToken3(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
