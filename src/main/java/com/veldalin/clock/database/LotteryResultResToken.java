/*
 * Subclassing fixes ResData<GetLotteryResultRes> as the generic superclass, TypeToken's
 * constructor extracts it reflectively, and Gson uses it to parse the reply with a typed payload.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.GetLotteryResultRes;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<GetLotteryResultRes>, used by ApiClient.getLotteryResult.
 */
class LotteryResultResToken extends TypeToken<ResData<GetLotteryResultRes>> {

    final ApiClient owner;

    LotteryResultResToken(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
