/*
 * The subclass fixes ResData<GetCoupleRes> as TypeToken's argument, so getType() returns it whole;
 * the constructor only keeps the client.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.GetCoupleRes;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<GetCoupleRes>, used by ApiClient.getCouple.
 */
class CoupleResToken1 extends TypeToken<ResData<GetCoupleRes>> {

    final ApiClient owner;

    CoupleResToken1(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
