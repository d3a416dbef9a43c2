/*
 * TypeToken reads ResData<GetLotteryAttendUserRes> from this subclass's generic superclass on
 * construction, and Gson then uses that full type to parse the reply with the payload kept as a
 * GetLotteryAttendUserRes.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.GetLotteryAttendUserRes;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<GetLotteryAttendUserRes>, used by ApiClient.getLotteryAttendUser.
 */
class LotteryAttendUserResToken extends TypeToken<ResData<GetLotteryAttendUserRes>> {

    final ApiClient owner;

    LotteryAttendUserResToken(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
