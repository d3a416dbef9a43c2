/*
 * Same generic type as CoupleResToken1, ResData<GetCoupleRes>, exposed through getType(); the
 * constructor merely records the ApiClient.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.GetCoupleRes;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<GetCoupleRes>, used by ApiClient.addCouple.
 */
class CoupleResToken2 extends TypeToken<ResData<GetCoupleRes>> {

    final ApiClient owner;

    CoupleResToken2(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
