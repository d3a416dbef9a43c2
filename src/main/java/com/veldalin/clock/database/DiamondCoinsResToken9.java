/*
 * Capturing ResData<PayDiamondCoinsRes> through subclassing lets Gson deserialize the generic
 * wrapper with PayDiamondCoinsRes inside, which a plain ResData.class could not express.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.PayDiamondCoinsRes;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<PayDiamondCoinsRes>, used by ApiClient.showExchange.
 */
class DiamondCoinsResToken9 extends TypeToken<ResData<PayDiamondCoinsRes>> {

    final ApiClient owner;

    DiamondCoinsResToken9(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
