/*
 * TypeToken's constructor takes ResData<LoginBean> from the generic superclass of this subclass,
 * so parsing with it fills a typed LoginBean rather than a map.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.LoginBean;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<LoginBean>, used by ApiClient.bindMobile.
 */
class LoginResToken3 extends TypeToken<ResData<LoginBean>> {

    final ApiClient owner;

    LoginResToken3(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
