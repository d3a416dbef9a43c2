/*
 * Captures ResData<WakeListBean> so Gson can deserialize a reply envelope with its WakeListBean
 * payload intact.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.ResData;
import com.veldalin.clock.bean.WakeListBean;

class WakeListBeanResToken extends TypeToken<ResData<WakeListBean>> {

    final ClockApi owner;

    WakeListBeanResToken(ClockApi clockapi) {
        super();
        owner = clockapi;
    }
}
