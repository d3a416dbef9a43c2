/*
 * TypeToken takes ResData<LotteryGoodsRes> from this subclass's declared superclass, giving Gson
 * the parameterized type it needs to fill the wrapper's payload as LotteryGoodsRes.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.LotteryGoodsRes;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<LotteryGoodsRes>, used by ApiClient.getLotteryRecords.
 */
class LotteryGoodsResToken extends TypeToken<ResData<LotteryGoodsRes>> {

    final ApiClient owner;

    LotteryGoodsResToken(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
