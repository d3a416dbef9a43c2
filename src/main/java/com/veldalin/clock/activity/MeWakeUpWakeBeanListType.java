/*
 * A Gson TypeToken for List<WakeUpBean>; it keeps a reference to MeWakeUpActivity.
 */
package com.veldalin.clock.activity;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.WakeUpBean;

import java.util.List;

class MeWakeUpWakeBeanListType extends TypeToken<List<WakeUpBean>>{

    final MeWakeUpActivity activity;

    MeWakeUpWakeBeanListType(MeWakeUpActivity meWakeUpActivity){
        activity = meWakeUpActivity;
    }
}
