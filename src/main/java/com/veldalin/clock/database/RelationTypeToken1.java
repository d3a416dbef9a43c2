/*
 * TypeToken recovers ResData<GetRelationRes> from the generic superclass of this subclass, giving
 * Gson the full parameterized type despite Java's erasure of generic arguments.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.GetRelationRes;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<GetRelationRes>, used by ApiClient.addRelation.
 */
class RelationTypeToken1 extends TypeToken<ResData<GetRelationRes>> {

    final ApiClient owner;

    RelationTypeToken1(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
