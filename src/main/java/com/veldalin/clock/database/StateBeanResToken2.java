/*
 * Captures ResData<StateBean> for Gson, the same type that StateBeanResToken returns, but tied to
 * a ClockApi owner.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.ResData;
import com.veldalin.clock.bean.StateBean;

class StateBeanResToken2 extends TypeToken<ResData<StateBean>> {

    final ClockApi owner;

    StateBeanResToken2(ClockApi clockapi) {
        super();
        owner = clockapi;
    }
}
