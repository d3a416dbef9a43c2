/*
 * Another Gson TypeToken subclass, recording AlarmRes as its generic type argument.
 */
package com.veldalin.clock.utils;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.AlarmRes;

class AlarmResTypeTokenAlt extends TypeToken<AlarmRes> {};
