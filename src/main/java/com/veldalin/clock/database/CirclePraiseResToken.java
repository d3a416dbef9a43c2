/*
 * Captures ResData<CirclePraiseRes> so Gson can deserialize the generic reply envelope with its
 * praise payload typed.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.CirclePraiseRes;
import com.veldalin.clock.bean.ResData;

class CirclePraiseResToken extends TypeToken<ResData<CirclePraiseRes>> {

    final ClockApi owner;

    CirclePraiseResToken(ClockApi clockapi) {
        super();
        owner = clockapi;
    }
}
