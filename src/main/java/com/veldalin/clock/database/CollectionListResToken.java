/*
 * getType() yields ResData<CollectionListBean>, captured from this class's generic superclass; the
 * constructor stores the client and does nothing else.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.CollectionListBean;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<CollectionListBean>, used by ApiClient.getCollect.
 */
class CollectionListResToken extends TypeToken<ResData<CollectionListBean>> {

    final ApiClient owner;

    CollectionListResToken(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
