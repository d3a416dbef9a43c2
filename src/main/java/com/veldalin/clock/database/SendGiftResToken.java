/*
 * Gson needs ResData<SendGiftRes> as a whole type, so subclassing TypeToken stores it in the
 * superclass signature, where it is read reflectively on construction.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.ResData;
import com.veldalin.clock.bean.SendGiftRes;

/**
 * Gson type token for ResData<SendGiftRes>, used by ApiClient.sendGift.
 */
class SendGiftResToken extends TypeToken<ResData<SendGiftRes>> {

    final ApiClient owner;

    SendGiftResToken(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
