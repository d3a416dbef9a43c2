package com.veldalin.clock.utils;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.AlarmBoutiqueActivityBean;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<AlarmBoutiqueActivityBean>, used by ClockHelper.parseBoutiqueActivity.
 */
class AlarmBoutiqueTypeToken extends TypeToken<ResData<AlarmBoutiqueActivityBean>> {}
