/*
 * getType() returns the full ResData<GetBoutiqueCommentRes> because this subclass names it in its
 * superclass; the constructor just stores the given ApiClient.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.GetBoutiqueCommentRes;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<GetBoutiqueCommentRes>, used by ApiClient.getBoutiqueComment.
 */
class BoutiqueCommentResToken extends TypeToken<ResData<GetBoutiqueCommentRes>> {

    final ApiClient owner;

    BoutiqueCommentResToken(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
