/*
 * Subclassing TypeToken fixes ResData<AlarmBoutiqueBean> in the superclass signature, so getType()
 * returns the full generic type; the constructor only stores the client.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.AlarmBoutiqueBean;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<AlarmBoutiqueBean>, used by AlarmApi.getBoutiqueAlarm.
 */
class AlarmBoutiqueBeanToken extends TypeToken<ResData<AlarmBoutiqueBean>> {

    final AlarmApi owner;

    AlarmBoutiqueBeanToken(AlarmApi alarmapi) {
        super();
        owner = alarmapi;
    }
}
