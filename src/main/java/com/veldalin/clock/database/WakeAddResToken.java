/*
 * Captures ResData<WakeAddRes> so that a reply envelope deserializes with its WakeAddRes payload
 * typed.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.ResData;
import com.veldalin.clock.bean.WakeAddRes;

class WakeAddResToken extends TypeToken<ResData<WakeAddRes>> {

    final ClockApi owner;

    WakeAddResToken(ClockApi clockapi) {
        super();
        owner = clockapi;
    }
}
