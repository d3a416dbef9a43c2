/*
 * Captures ResData<AlarmRes> as a runtime type, which AlarmApi passes to parseResData for its
 * alarm replies.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.bean.ResData;

class AlarmResToken extends TypeToken<ResData<AlarmRes>> {

    final AlarmApi owner;

    AlarmResToken(AlarmApi alarmapi) {
        super();
        owner = alarmapi;
    }
}
