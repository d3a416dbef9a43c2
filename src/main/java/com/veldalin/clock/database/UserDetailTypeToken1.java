/*
 * Subclassing TypeToken pins ResData<UserDetailBean> in the class file, and TypeToken reads it
 * reflectively so Gson builds the wrapper with a UserDetailBean payload, not a map.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.ResData;
import com.veldalin.clock.bean.UserDetailBean;

/**
 * Gson type token for ResData<UserDetailBean>, used by ApiClient.getUserDetail.
 */
class UserDetailTypeToken1 extends TypeToken<ResData<UserDetailBean>> {

    final ApiClient owner;

    UserDetailTypeToken1(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
