/*
 * The subclass fixes ResData<BlackListReq> as TypeToken's argument, so getType() returns it whole;
 * the constructor only keeps the client.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.BlackListReq;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<BlackListReq>, used by ApiClient.getBlackList.
 */
class BlackListTypeToken1 extends TypeToken<ResData<BlackListReq>> {

    final ApiClient owner;

    BlackListTypeToken1(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
