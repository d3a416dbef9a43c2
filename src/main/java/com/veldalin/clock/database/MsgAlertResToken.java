/*
 * Captures ResData<MsgAlertRes> so Gson can deserialize a reply envelope with its MsgAlertRes
 * payload typed.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.MsgAlertRes;
import com.veldalin.clock.bean.ResData;

class MsgAlertResToken extends TypeToken<ResData<MsgAlertRes>> {

    final ClockApi owner;

    MsgAlertResToken(ClockApi clockapi) {
        super();
        owner = clockapi;
    }
}
