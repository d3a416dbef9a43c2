package com.veldalin.clock.utils;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.CommonActivityBean;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<CommonActivityBean>, used by ClockHelper.parseCommonActivities.
 */
class CommonActivityTypeToken extends TypeToken<ResData<CommonActivityBean>> {}
