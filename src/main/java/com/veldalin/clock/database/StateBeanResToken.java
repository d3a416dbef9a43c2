/*
 * Captures ResData<StateBean>. Its owner is typed as BaseApi, so a subclass such as AlarmApi can
 * create it.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.ResData;
import com.veldalin.clock.bean.StateBean;

class StateBeanResToken extends TypeToken<ResData<StateBean>> {

    final BaseApi owner;

    StateBeanResToken(BaseApi clockapi) {
        super();
        owner = clockapi;
    }
}
