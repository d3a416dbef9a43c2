/*
 * Gson TypeToken subclass that captures AlarmRes as its runtime generic type.
 */
package com.veldalin.clock.utils;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.AlarmRes;

class AlarmResTypeToken extends TypeToken<AlarmRes> {};
