/*
 * As a TypeToken subclass, getType() yields ResData<AlarmResListBean> with its argument intact for
 * gson; the constructor just keeps the given AlarmApi.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.AlarmResListBean;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<AlarmResListBean>, used by AlarmApi.getFriendAlarms.
 */
class AlarmResListResToken extends TypeToken<ResData<AlarmResListBean>> {

    final AlarmApi owner;

    AlarmResListResToken(AlarmApi alarmapi) {
        super();
        owner = alarmapi;
    }
}
