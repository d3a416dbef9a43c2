/*
 * Subclassing TypeToken captures ResData<GetLotteryAllCodeRes> in the generic superclass, which
 * TypeToken reads reflectively so Gson can deserialize the wrapper and its GetLotteryAllCodeRes
 * payload despite erasure.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.GetLotteryAllCodeRes;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<GetLotteryAllCodeRes>, used by ApiClient.getLotteryAllCode.
 */
class LotteryAllCodeResToken extends TypeToken<ResData<GetLotteryAllCodeRes>> {

    final ApiClient owner;

    LotteryAllCodeResToken(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
