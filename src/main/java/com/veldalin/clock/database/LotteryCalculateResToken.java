/*
 * ResData<GetLotteryCalculateRes> would be erased in an ordinary variable, so it is kept as this
 * subclass's superclass argument, where TypeToken finds it for Gson's deserialization.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.GetLotteryCalculateRes;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<GetLotteryCalculateRes>, used by ApiClient.getLotteryCalculate.
 */
class LotteryCalculateResToken extends TypeToken<ResData<GetLotteryCalculateRes>> {

    final ApiClient owner;

    LotteryCalculateResToken(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
