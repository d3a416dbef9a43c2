/*
 * TypeToken reads ResData<FriendWallRes> from this subclass's superclass signature at
 * construction, giving Gson the full generic type that ResData.class alone would lose.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.FriendWallRes;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<FriendWallRes>, used by ApiClient.getWall.
 */
class FriendWallResToken extends TypeToken<ResData<FriendWallRes>> {

    final ApiClient owner;

    FriendWallResToken(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
