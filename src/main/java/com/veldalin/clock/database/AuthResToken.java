/*
 * The generic superclass carries ResData<AuthBean>, so getType() gives gson the complete type; the
 * constructor only records the client.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.AuthBean;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<AuthBean>, used by ApiClient.getAuth.
 */
class AuthResToken extends TypeToken<ResData<AuthBean>> {

    final ApiClient owner;

    AuthResToken(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
