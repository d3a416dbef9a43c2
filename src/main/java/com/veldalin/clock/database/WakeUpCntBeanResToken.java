/*
 * Captures ResData<WakeUpCntBean> so that a reply envelope deserializes with its WakeUpCntBean
 * payload typed.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.ResData;
import com.veldalin.clock.bean.WakeUpCntBean;

class WakeUpCntBeanResToken extends TypeToken<ResData<WakeUpCntBean>> {

    final ClockApi owner;

    WakeUpCntBeanResToken(ClockApi clockapi) {
        super();
        owner = clockapi;
    }
}
