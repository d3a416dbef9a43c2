/*
 * The superclass argument ResData<CircleNewsRes> is what getType() returns for gson; the
 * constructor simply keeps the given client.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.CircleNewsRes;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<CircleNewsRes>, used by ApiClient.getCircleNews.
 */
class CircleNewsResToken extends TypeToken<ResData<CircleNewsRes>> {

    final ApiClient owner;

    CircleNewsResToken(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
