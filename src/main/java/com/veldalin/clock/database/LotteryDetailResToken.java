/*
 * The subclass carries ResData<GetLotteryDetailRes> in its superclass signature, and TypeToken
 * reads it at run time so Gson builds a GetLotteryDetailRes payload inside ResData.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.GetLotteryDetailRes;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<GetLotteryDetailRes>, used by ApiClient.getLotteryDetail.
 */
class LotteryDetailResToken extends TypeToken<ResData<GetLotteryDetailRes>> {

    final ApiClient owner;

    LotteryDetailResToken(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
