/*
 * Subclassing TypeToken keeps ResData<ShareOrderDetailRes> in the generic superclass, so Gson,
 * given this token's type, fills the wrapper with a ShareOrderDetailRes rather than an untyped
 * map.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.ResData;
import com.veldalin.clock.bean.ShareOrderDetailRes;

/**
 * Gson type token for ResData<ShareOrderDetailRes>, used by ApiClient.getShareOrderDetail.
 */
class ShareOrderDetailResToken extends TypeToken<ResData<ShareOrderDetailRes>> {

    final ApiClient owner;

    ShareOrderDetailResToken(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
