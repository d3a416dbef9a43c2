/*
 * Subclassing TypeToken keeps ResData<ExistBean> in the generic superclass, so Gson can
 * deserialize the wrapper with an ExistBean payload despite erasure.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.ExistBean;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<ExistBean>, used by ApiClient.isUploaded.
 */
class ExistTypeToken1 extends TypeToken<ResData<ExistBean>> {

    final ApiClient owner;

    ExistTypeToken1(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
