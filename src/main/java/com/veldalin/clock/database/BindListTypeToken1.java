/*
 * getType() returns ResData<UsersFromBindListRes> because the type argument sits in this
 * subclass's superclass; the constructor merely stores the ApiClient.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.ResData;
import com.veldalin.clock.bean.UsersFromBindListRes;

/**
 * Gson type token for ResData<UsersFromBindListRes>, used by ApiClient.getUserIdList.
 */
class BindListTypeToken1 extends TypeToken<ResData<UsersFromBindListRes>> {

    final ApiClient owner;

    BindListTypeToken1(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
