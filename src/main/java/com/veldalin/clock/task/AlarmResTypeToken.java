/*
 * Gson TypeToken subclass whose getType() yields the AlarmRes type for serialization, holding a
 * reference to the ShareAlarmAudioTask that creates it.
 */
package com.veldalin.clock.task;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.AlarmRes;

/**
 * AlarmRes 的 Gson 类型标记
 */
class AlarmResTypeToken extends TypeToken<AlarmRes> {
    final ShareAlarmAudioTask  outerTask;

    AlarmResTypeToken(ShareAlarmAudioTask outerTask) {
        this.outerTask = outerTask;
    }
}
