/*
 * Because ResData<ResChatBean> is written into the superclass, getType() hands gson the generic
 * type; the constructor only records the client.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.ResChatBean;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<ResChatBean>, used by ApiClient.sendChatFile.
 */
class ChatTypeToken1 extends TypeToken<ResData<ResChatBean>> {

    final ApiClient owner;

    ChatTypeToken1(ApiClient apiclient) {
        super();
        owner = apiclient;
    }
}
