/*
 * Captures ResData<StateBean> so Gson keeps the type argument when parsing a reply envelope.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.ResData;
import com.veldalin.clock.bean.StateBean;

class StateBeanResToken5 extends TypeToken<ResData<StateBean>> {

    final ClockApi owner;

    StateBeanResToken5(ClockApi clockapi) {
        super();
        owner = clockapi;
    }
}
