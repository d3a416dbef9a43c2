/*
 * A Gson TypeToken whose generic supertype carries List<WakeUpBean>, so a Gson call can
 * deserialize JSON into that list type; it also keeps a reference to a list holder.
 */
package com.veldalin.clock.activity;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.WakeUpBean;

import java.util.List;

class MeWakeUpAdapterListType extends TypeToken<List<WakeUpBean>> {
    final MeWakeUpActivity.WakeUpListHolder holder;

    MeWakeUpAdapterListType(MeWakeUpActivity.WakeUpListHolder wakeUpListHolder){
        holder = wakeUpListHolder;
    }
}
