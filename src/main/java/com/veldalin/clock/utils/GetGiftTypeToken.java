package com.veldalin.clock.utils;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.GetGiftRes;
import com.veldalin.clock.bean.ResData;

/**
 * Gson type token for ResData<GetGiftRes>, used by ClockHelper.parseGiftRes.
 */
class GetGiftTypeToken extends TypeToken<ResData<GetGiftRes>> {}
