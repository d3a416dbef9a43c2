/*
 * Extending TypeToken keeps ResData<BlackListRes> readable at runtime through getType(); the
 * constructor records the owning client and nothing else.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.BlackListRes;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<BlackListRes>, used by ApiClient.getFilterList.
 */
class BlackListResToken extends TypeToken<ResData<BlackListRes>> {

    final ApiClient owner;

    BlackListResToken(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
