/*
 * Capturing ResData<MyShareOrderRes> through a TypeToken subclass lets Gson deserialize the
 * generic wrapper with its MyShareOrderRes payload, which ResData.class alone could not describe.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.MyShareOrderRes;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<MyShareOrderRes>, used by ApiClient.getMyShareOrders.
 */
class MyShareOrderResToken extends TypeToken<ResData<MyShareOrderRes>> {

    final ApiClient owner;

    MyShareOrderResToken(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
